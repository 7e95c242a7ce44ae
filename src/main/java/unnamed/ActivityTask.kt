package unnamed

import android.app.Activity
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The settings' "send data" entry: shows the privacy options form. */
class ActivityTask(private val activity: Activity, private val arg: Any?, private val kind: Byte) {
    fun run() = UserMessagingPlatform.showPrivacyOptionsForm(activity) {}
}

object AppScope {
    @JvmField
    val scope: CoroutineScope = MainScope()
}

object CoroutineLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, task: ActivityTask, mask: Int) =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT) { task.run() }
}

/** The application context the velocity screen is given. */
class ContextAction(@JvmField val context: android.content.Context, @JvmField val kind: Byte)
