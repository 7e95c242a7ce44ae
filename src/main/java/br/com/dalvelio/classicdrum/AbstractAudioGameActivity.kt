/*
 * Keeps one Oboe audio core in a companion field and ties its lifetime to this game activity's
 * callbacks. onCreate creates and starts the core, onResume registers the core's headset receiver
 * through the activity the core references, and onPause unregisters that receiver and releases the
 * core. The static helpers let other code build players and pause or resume the audio thread, and
 * most of them do nothing while no core exists.
 */
package br.com.dalvelio.classicdrum

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import org.anddev.andengine.ui.activity.LayoutGameActivity
import ralvaria.com.kolbaudiolib.core.KolbAudioCore
import ralvaria.com.kolbaudiolib.core.OboeAudioCore
import ralvaria.com.kolbaudiolib.player.IKolbAudioPlayer
import ralvaria.com.kolbaudiolib.player.OboePlayer

abstract class AbstractAudioGameActivity : LayoutGameActivity() {

    // The core starts before the engine loads, since onLoadEngine already creates players.
    override fun onCreate(savedInstanceState: Bundle?) {
        // apply runs startAudioCore on the new core first, so the field is set only after the
        // start call returns.
        audioCore = OboeAudioCore(this).apply { startAudioCore(getString(R.string.app_name), 16) }
        super.onCreate(savedInstanceState)
    }

    fun getContext(): Context = this

    override fun onPause() {

        super.onPause()

        audioCore?.let {

            // unregisterReceiver throws when the receiver is not registered; catching here keeps
            // the release below from being skipped.
            try {
                val context: Activity? = it.activityRef.get()
                context?.unregisterReceiver(it.headsetReceiver)
            } catch (e: Exception) {
            }

            try {
                Log.e("xxx", "Oboe prepareBackground()")
                releaseAudioCore()
            } catch (e: Exception) {
            }

        }

    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            12345 -> {

                // Results that are empty or do not match the requested permissions in size are
                // ignored; otherwise each denied one is only logged and nothing is requested
                // again.
                if (grantResults.size == 0 || grantResults.size != permissions.size) {
                    return
                }

                for (grantResult in grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        Log.w("kolb_audio_lib", "Permission not granted and it's needed by KolbAudio: $grantResult")
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()

        audioCore?.let {
            // This registration pairs with the unregister in onPause; nothing is registered when
            // the core's activity reference yields null.
            val intentFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
            (it.activityRef.get() as? Context)?.let { context ->
                context.registerReceiver(it.headsetReceiver, intentFilter)
            }

            Log.e("xxx", "Oboe prepareForeground()")

        }
    }

    companion object {

        @JvmField
        var audioCore : OboeAudioCore? = null

        @JvmStatic
        fun createPlayer(contextWrapper: ContextWrapper): OboePlayer? {
            // Returns null until onCreate has set the core, so callers must check the result.
            return if(audioCore == null) {
                null
            }else {
                OboePlayer(contextWrapper)
            }

        }

        /**
         * Unlike createPlayer, the !! makes this throw when no core exists.
         */
        @JvmStatic
        fun factoryPlayer(contextWrapper: ContextWrapper): IKolbAudioPlayer = audioCore!!.factoryPlayer(contextWrapper)

        @JvmStatic
        fun pauseAudioThread() {
            audioCore?.pauseAudioThread()
        }

        @JvmStatic
        fun resumeAudioThread() {
            audioCore?.resumeAudioThread()
        }

        // A headset plugged in or out: the players restart on the new output.
        @JvmStatic
        fun resetAudioStream() {
            pauseAudioThread()
            resumeAudioThread()
        }

        @JvmStatic
        fun releaseAudioCore() {
            // The release goes through KolbAudioCore, not the field, and runs only when a core was
            // created; any Throwable is swallowed so onPause cannot fail here.
            audioCore?.let {
                try {
                    KolbAudioCore.release()
                }catch (e: Throwable) {
                }
            }
        }
    }



}
