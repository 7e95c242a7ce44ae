/*
 * Resets the game's audio stream on headset plug and unplug broadcasts. The "state" extra is 0 or
 * 1; a missing extra (-1) or any other value is ignored.
 */
package br.com.dalvelio.classicdrum.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import br.com.dalvelio.classicdrum.AbstractAudioGameActivity

class HeadsetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == Intent.ACTION_HEADSET_PLUG) {
            when (intent.getIntExtra("state", -1)) {
                0 -> {
                    AbstractAudioGameActivity.resetAudioStream()
                }
                1 -> {
                    AbstractAudioGameActivity.resetAudioStream()
                }
            }
        }
    }
}
