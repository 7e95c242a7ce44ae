package unnamed

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/** Base of the knee and MIDI screens: a toolbar as the action bar. */
open class BaseActivity : AppCompatActivity() {
    fun setActionBarToolbar(toolbar: Toolbar?) = setSupportActionBar(toolbar)

    fun currentActionBar(): ActionBar? = supportActionBar
}
