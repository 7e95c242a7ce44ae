/*
 * When content is ready, starts an UnlockKitTask on the shared AppScope coroutine scope. The task
 * gets this activity, the REWARD_ON_UNLOCK_KIT key, an UnlockCallback and a ParamHolder, which are
 * built before the launch.
 */
package br.com.dalvelio.classicdrum

import com.ralvaria.kolb_general.AbstractOpenResourcesActivity
import kotlinx.coroutines.launch
import unnamed.AppScope
import unnamed.ParamHolder
import unnamed.UnlockCallback
import unnamed.UnlockKitTask

class OpenResourcesActivity: AbstractOpenResourcesActivity() {

    companion object {
        const val G = 0
    }

    override fun onContentReady() {
        val onUnlock = UnlockCallback(this, 17)
        val params = ParamHolder(22)
        AppScope.scope.launch {
                UnlockKitTask(
                    this@OpenResourcesActivity,
                    "REWARD_ON_UNLOCK_KIT",
                    onUnlock,
                    params
                )
        }
    }
}
