package unnamed

import android.app.Activity
import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Full-screen windows: system bars hidden until swiped in, content kept clear of a cutout. */
object WindowHelper {
    @JvmStatic
    fun hideSystemBars(window: Window?) {
        if (window == null) return
        WindowInsetsControllerCompat(window, window.decorView).run {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** A dialog's window: bars hidden as on the screen below it. */
    @JvmStatic
    fun configure(window: Window?) = hideSystemBars(window)

    @JvmStatic
    fun applyInsets(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        val content = activity.findViewById<View>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
            val cut = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            v.setPadding(cut.left, cut.top, cut.right, cut.bottom)
            insets
        }
    }
}

/** The knee screen's name for [WindowHelper]. */
object ScreenUtils {
    @JvmStatic
    fun prepareWindow(window: Window?) = WindowHelper.hideSystemBars(window)

    @JvmStatic
    fun applyInsets(activity: Activity) = WindowHelper.applyInsets(activity)
}
