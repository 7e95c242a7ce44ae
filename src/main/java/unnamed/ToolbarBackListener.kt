package unnamed

import android.app.Activity
import android.view.View

/** The toolbar's back arrow: closes the activity. */
class ToolbarBackListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}
