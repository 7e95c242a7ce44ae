/*
 * Fills a RecyclerView with sticker cells, one for each entry in stickers. Entries are asset file
 * names, except the literal "add_element", which shows an add icon instead. Tapping that icon
 * opens the gallery picker through KitCustomizerActivity. Tapping an asset sticker hands the
 * decoded drawable to the activity's addSticker, but only for premium users. Both successful paths
 * close the hosting dialog.
 */
package com.ralvaria.kolb_general.custom

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.y_2
import androidx.recyclerview.widget.RecyclerView
import java.io.InputStream
import premium.PremiumAccessManager

class StickerAdapter(
    private val context: Context,
    private val stickers: List<String>,
    private val kitCustomizerActivity: KitCustomizerActivity,
    private val dialog: Dialog
) : RecyclerView.Adapter<StickerAdapter.ViewHolder>() {

    // Código de requisição para identificar a seleção de imagem
    private val REQUEST_CODE_PICK_STICKER = 1338

    /**
     * Caches the image and crow views once per inflated cell so that binding does not repeat
     * findViewById.
     */
    inner class ViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val imageView: android.widget.ImageView = itemView.findViewById(br.com.dalvelio.classicdrum.R.id.sticker_image_cell)
        val crow: android.widget.ImageView = itemView.findViewById(br.com.dalvelio.classicdrum.R.id.crow)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the cell itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(br.com.dalvelio.classicdrum.R.layout.sticker_cell, parent, false)
        return ViewHolder(v)
    }

    /**
     * The asset is decoded again on every bind, and the click lambda captures this bind's position
     * and drawable.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val assetManager: AssetManager = context.assets
        val fileName = stickers[position]
        if (stickers[position] == "add_element") {
            holder.crow.visibility = android.view.View.GONE
            holder.imageView.setImageResource(br.com.dalvelio.classicdrum.R.drawable.ic_add)
            holder.imageView.setOnClickListener { view: View ->
                launchStickerPicker(
                    this@StickerAdapter,
                    view
                )
            }
        } else {
            // Premium status is read at bind time, so the crow view only reflects a change after
            // the cell is bound again.
            if (PremiumAccessManager.getInstance(context).isPremium()) {
                holder.crow.visibility = android.view.View.GONE
            } else {
                holder.crow.visibility = android.view.View.VISIBLE
            }
            val ims: InputStream = assetManager.open(fileName)
            val d: Drawable? = Drawable.createFromStream(ims, null)
            holder.imageView.setImageDrawable(d)
            holder.imageView.setOnClickListener { view: View -> onStickerSelected(this@StickerAdapter, d, position, view) }
            ims.close()
        }
    }

    /**
     * The count includes the "add_element" entry whenever the list contains it.
     */
    override fun getItemCount() = stickers.size

    companion object {
        /**
         * Companion functions take the adapter explicitly to reach its private fields. The picked
         * image comes back to the activity's onActivityResult under request code 1338.
         */
        private fun launchStickerPicker(stickerAdapter: StickerAdapter, v: View) {
            val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            stickerAdapter.kitCustomizerActivity.startActivityForResult(pickIntent, stickerAdapter.REQUEST_CODE_PICK_STICKER)
            stickerAdapter.dialog.dismiss()
        }


        /**
         * Passes the asset file name as the image name, the internal type, and 0.5f for both
         * coordinates.
         */
        private fun onStickerSelected(
            stickerAdapter: StickerAdapter,
            ims: Drawable?,
            position: Int,
            v: View
        ) {
            if (PremiumAccessManager.getInstance(stickerAdapter.context).isPremium()) {
                stickerAdapter.kitCustomizerActivity.addSticker(
                    ims!!,
                    stickerAdapter.stickers[position],
                    Sticker.IMAGE_TYPE_INTERNAL,
                    0.5f,
                    0.5f
                )
                // Only the premium path closes the dialog. Non-premium users keep the picker open
                // behind the premium screen.
                stickerAdapter.dialog.dismiss()
            } else {
                // Reads y_2.f. When it is non-null, showPremiumScreen is called on it, otherwise
                // an error is logged and nothing else happens.
                val mainActivity = y_2.f
                if (mainActivity != null) {
                    mainActivity.showPremiumScreen()
                } else {
                    Log.e("PremiumAccessManager", "MainActivity is not available")
                }
            }
        }
    }
}
