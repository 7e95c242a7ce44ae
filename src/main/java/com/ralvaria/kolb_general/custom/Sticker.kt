/*
 * Wraps one image as a sticker view inside a ConstraintLayout. addSticker creates the ImageView,
 * records its generated id and current scale, and attaches a touch listener that is given this
 * sticker. The public transform fields (x, y, scale, alpha, rotation) reach the view only when
 * update or setStickerAlpha runs, so callers set the fields first and then call update. Every
 * method that touches the view uses !!, so calling it before addSticker throws.
 */
package com.ralvaria.kolb_general.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import java.io.Serializable

class Sticker(
    private val drawable: Drawable,
    private val context: Context,
    private val constraintLayout: ConstraintLayout,
    var imageName: String,
    var imageType: Int,    // Tipo: INTERNAL ou CUSTOM
    var x: Float,
    var y: Float
) : Serializable {

    // Constantes para tipos de imagem
    companion object {
        const val IMAGE_TYPE_INTERNAL = 0
        const val IMAGE_TYPE_CUSTOM = 1
    }

    var imageView: ImageView? = null

    var originalDrawable: Drawable? = null

    var id: Int? = null  // ID do ImageView associado ao sticker
    /**
     * Both stay 0 until addSticker copies the new view's own scale into them, so the first update
     * does not collapse the view.
     */
    var scaleX = 0f
    var scaleY = 0f
    var alpha = 1f
    var rotation = 0f

    fun update() {
        imageView!!.x = x
        imageView!!.y = y
        imageView!!.scaleX = scaleX
        imageView!!.scaleY = scaleY
        imageView!!.alpha = alpha
        imageView!!.rotation = rotation
    }

    /**
     * Each call creates and adds a new ImageView, and imageView and id then refer only to the
     * newest one.
     */
    fun addSticker() {
        val imageView = ImageView(context)
        this.imageView = imageView
        imageView.id = View.generateViewId()
        this.id = imageView.id
        imageView.setImageDrawable(drawable)
        imageView.alpha = alpha
        // Elevation 30 together with bringToFront keeps the sticker drawn above the other children
        // of the layout.
        imageView.elevation = 30f
        constraintLayout.addView(imageView)

        val constraintSet = ConstraintSet()
        constraintSet.c(constraintLayout)
        constraintSet.d(imageView.id, ConstraintSet.TOP, ConstraintSet.TOP)
        constraintSet.d(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.BOTTOM)
        constraintSet.d(imageView.id, ConstraintSet.START, ConstraintSet.START)
        constraintSet.d(imageView.id, ConstraintSet.END, ConstraintSet.END)
        // Posição relativa (bias) horizontal e vertical dentro do layout
        constraintSet.g(imageView.id).d.w = this.x
        constraintSet.g(imageView.id).d.x = this.y
        constraintSet.a(constraintLayout)

        originalDrawable = imageView.drawable
        imageView.bringToFront()
        scaleX = imageView.scaleX
        scaleY = imageView.scaleY
        setTouchListenerForImageView(context, imageView, constraintLayout, 0.001f, 0.001f, this)
    }

    /**
     * The value is stored first so that later update calls keep it, and it is then applied to the
     * view at once.
     */
    fun setStickerAlpha(alpha_: Float) {
        alpha = alpha_
        imageView!!.alpha = alpha
    }

    /**
     * Throws NullPointerException if called before addSticker has assigned the view id.
     */
    fun requireId(): Int = id!!
}
