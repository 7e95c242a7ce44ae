/*
 * Runs KitInstallAction on the IO dispatcher and then reports the outcome. On true it passes
 * resultProvider's value to onSuccess. Otherwise it shows a toast, but only while the fragment is
 * attached and the activity isn't finishing. Whatever happens, the finally block removes the kit
 * key from the pending kits and dismisses the dialog if the activity still exists.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralvaria.kolb_general.kit.AbstractKitsManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KitInstallDialogTask(
    private val onSuccess: ResultCallback2,
    private val resultProvider: RendererCallback,
    private val fragment: Fragment,
    private val activity: FragmentActivity,
    private val kitKey: String,
    private val dialog: Dialog,
    private val context: Context,
    private val file: File
) {
    suspend fun run() {
        try {
            // The action's result is cast to Boolean, so a non-Boolean result throws here, and the
            // finally cleanup still runs.
            val success = withContext(Dispatchers.IO) { KitInstallAction(context, file, null, 0).invokeSuspend(Unit) } as Boolean
            if (success) {
                onSuccess.invoke(resultProvider.invoke())
            } else if (fragment.isAdded && !activity.isFinishing) {
                // string resource id of the install error message
                Toast.makeText(activity, 2131952043, Toast.LENGTH_SHORT).show()
            }
        } finally {
            AbstractKitsManager.pendingKits.remove(kitKey)
            if (!activity.isDestroyed) {
                dialog.dismiss()
            }
        }
    }
}
