/*
 * Oboe-based KolbAudioCore that holds its Activity through a WeakReference. startAudioCore loads
 * the native "audio-core" library, then passes the sample rate and buffer size from getAudioConf,
 * the APK path, the assets, the pool size and a volume flag to native initAudioCore. OboePlayer
 * does the player work: factoryPlayer creates instances, and its static calls pause and resume the
 * audio thread.
 */
package ralvaria.com.kolbaudiolib.core

import android.app.Activity
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.os.Build
import android.util.Log
import com.getkeepsafe.relinker.ReLinker
import java.lang.ref.WeakReference
import java.util.Locale
import ralvaria.com.kolbaudiolib.player.IKolbAudioPlayer
import ralvaria.com.kolbaudiolib.player.OboePlayer
import ralvaria.com.kolbaudiolib.recorder.core.AbstractRecorder
import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder

class OboeAudioCore : KolbAudioCore {
  constructor(activity: Activity) : super(WeakReference(activity))

  /**
   * Lazy, so the OboeRecorder is created on first access and reused.
   */
  override val recorder: AbstractRecorder by lazy {
    return@lazy OboeRecorder()
  }

  override fun startAudioCore(appName: String, soundPoolSize: Int) {
    Log.d("kolb_audio_lib", "Using OboeAudioCore")

    try {
        ReLinker.loadLibrary(activity.get(), "audio-core")

        loadAudioLib(appName, soundPoolSize)
    } catch (e: UnsatisfiedLinkError) {
        // Fallback when ReLinker cannot link the library; if System.loadLibrary also fails, its
        // UnsatisfiedLinkError leaves this method uncaught.
        System.loadLibrary("audio-core")

        loadAudioLib(appName, soundPoolSize)
    }
  }

  private fun loadAudioLib(appName: String, soundPoolSize: Int) {
      val audioConf = KolbAudioCore.getAudioConf()
      val sampleRate = audioConf.first
      val bufferSize = audioConf.second

      // True only when the manufacturer is "samsung" and the device is "gts4llte"; both are
      // lowercased first, so case does not matter.
      val compressVolume = (Build.MANUFACTURER.lowercase(Locale.getDefault()) == "samsung" &&
              Build.DEVICE.lowercase(Locale.getDefault()) == "gts4llte")

      // If the Activity has been collected, initAudioCore is skipped without any error.
      activity.get()?.let {
          initAudioCore(it.packageResourcePath, appName, sampleRate, bufferSize, soundPoolSize, it.assets, compressVolume)
      }
  }

  override fun pauseAudioThread() {
    OboePlayer.pauseAudioThread()
  }

  override fun resumeAudioThread() {
    OboePlayer.resumeAudioThread()
  }

  override fun factoryPlayer(context: ContextWrapper): IKolbAudioPlayer {
    return OboePlayer(context)
  }

  private external fun initAudioCore(apkPath: String, appName: String, sampleRate: Int, bufferSize: Int, soundPoolSize: Int, assetManager: AssetManager, compressVolume: Boolean)
  override fun prepareForeground() {}
  override fun prepareBackground() {}
  private external fun onForeground()
  private external fun onBackground()
}
