package ralvaria.com.kolbaudiolib.core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.media.AudioManager
import br.com.dalvelio.classicdrum.audio.HeadsetReceiver
import java.lang.ref.WeakReference
import ralvaria.com.kolbaudiolib.player.IKolbAudioPlayer
import ralvaria.com.kolbaudiolib.recorder.core.AbstractRecorder

abstract class KolbAudioCore(val activity: WeakReference<Activity>) {
    val activityRef get() = activity
    val headsetReceiver: BroadcastReceiver = HeadsetReceiver()

    init {
        current = this
    }

    abstract val recorder: AbstractRecorder
    abstract fun startAudioCore(appName: String, soundPoolSize: Int)
    abstract fun pauseAudioThread()
    abstract fun resumeAudioThread()
    abstract fun factoryPlayer(context: ContextWrapper): IKolbAudioPlayer
    abstract fun prepareForeground()
    abstract fun prepareBackground()

    companion object {
        private var current: KolbAudioCore? = null

        /** Output sample rate and buffer size (frames) of the device, from AudioManager. */
        @JvmStatic
        fun getAudioConf(): Pair<Int, Int> {
            val am = current?.activity?.get()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            return Pair(
                am?.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull() ?: 44100,
                am?.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)?.toIntOrNull() ?: 256
            )
        }

        /** Puts the current core in the background: its players pause until resumeAudioThread. */
        @JvmStatic
        fun release() {
            current?.run { prepareBackground(); pauseAudioThread() }
        }
    }
}
