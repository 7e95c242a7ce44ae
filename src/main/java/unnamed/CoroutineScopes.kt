package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope

object CoroutineScopes {
    val background: CoroutineContext = Dispatchers.IO

    /** The app-wide scope on the main thread (ads, screens). */
    val app: CoroutineScope = MainScope()
}
