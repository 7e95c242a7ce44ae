/*
 * Sets up the application process. It keeps the startup locale, loads a native library named
 * security and initializes SecurityHandler with this instance, and ends the process if any of
 * those steps throws. It then starts an AdClickedTask with the application context on a background
 * coroutine scope.
 */
package br.com.dalvelio.classicdrum

import android.app.Application
import android.content.Context
import java.util.Locale
import com.ralvaria.security.SecurityHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AdClickedTask
import unnamed.CoroutineScopes
import unnamed.Holder

class App: Application() {

    /**
     * Read once, when the companion is first used, so later changes to the default locale do not
     * alter it.
     */
    companion object { val firstLocale: Locale = Locale.getDefault() }

    override fun onCreate() {
        super.onCreate()

        try {
            SecurityHandler.application = this
            val linker = Holder(1)
            Holder.log("Beginning load of %s...", "security")
            linker.loadLibrary(this, "security")

            SecurityHandler.initialize(SecurityHandler(), this)
        } catch (e: Exception) {
            System.exit(0)
        }

        val context: Context = applicationContext
        CoroutineScope(CoroutineScopes.background).launch {
            AdClickedTask(
                context
            )
        }
    }

}
