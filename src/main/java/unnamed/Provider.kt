package unnamed

import com.google.android.ump.ConsentInformation

/** The consent information obtained at start-up, when there is one. */
object Provider {
    @JvmStatic
    var consentInformation: ConsentInformation? = null
}
