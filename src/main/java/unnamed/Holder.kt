/*
 * Subclasses ReLinker's loader instance; its companion logs printf-style messages at debug level,
 * tag ReLinker, formatted in Locale.US.
 */
package unnamed

import android.util.Log
import com.getkeepsafe.relinker.ReLinkerInstance
import java.util.Locale

/** ReLinker's loader instance (kind 1). */
class Holder(kind: Int) : ReLinkerInstance() {
    companion object {
        fun log(format: String, vararg args: Any?) {
            Log.d("ReLinker", String.format(Locale.US, format, *args))
        }
    }
}
