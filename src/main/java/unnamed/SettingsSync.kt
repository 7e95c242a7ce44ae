package unnamed

import android.content.Context

/**
 * Sends the registered settings keys to the Play Games cloud save. Play Games is not part of this
 * build, so there is nowhere to send them: the settings stay in the local preference file.
 */
object SettingsSync {
    @JvmStatic
    fun sync(context: Context, snapshot: Any?, callback: Any?) {}
}
