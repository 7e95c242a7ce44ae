package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object CoroutineScopes {
    val background: CoroutineContext = Dispatchers.IO
}
