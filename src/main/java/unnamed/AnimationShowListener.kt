package unnamed

import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

/** Starts a help dialog's animation once the dialog shows. */
class AnimationShowListener(
    private val image: ImageView,
    private val animation: AnimationDrawable,
    private val kind: Byte,
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) = animation.start()
}
