package ralvaria.com.kolbaudiolib.player

import android.content.ContextWrapper
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import com.ralvaria.kolb_general.audio.Mp3Generator
import java.io.File

/**
 * Samples (preload, no loop) play through one shared SoundPool; loops and songs through a
 * MediaPlayer each. The rate applies to samples. Each play and stop is reported to the recording
 * (Mp3Generator).
 */
class OboePlayer(private val context: ContextWrapper) : IKolbAudioPlayer {
    private var soundId = 0
    private var streamId = 0
    private var media: MediaPlayer? = null
    private var looping = false
    private var left = 1f
    private var right = 1f
    private var plays = 0
    private var repeats = 0
    private var paused = false
    private var path = ""
    private var fromAssets = false
    /** The last sound started, as the recording knows it. */
    private var hit: Any? = null

    override fun initializeFromAssets(path: String, loop: Boolean, preload: Boolean) {
        context.assets.openFd(path).use {
            load(loop, preload, { soundPool.load(cached(path), 1) }) { setDataSource(it.fileDescriptor, it.startOffset, it.length) }
        }
        this.path = path
        fromAssets = true
    }

    override fun initialize(path: String, loop: Boolean, preload: Boolean) {
        load(loop, preload, { soundPool.load(path, 1) }) { setDataSource(path) }
        this.path = path
        fromAssets = false
    }

    /** SoundPool reads a sample from a file: the asset is copied into the cache once. */
    private fun cached(asset: String): String {
        val file = File(context.cacheDir, asset)
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            context.assets.open(asset).use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        return file.path
    }

    private fun load(loop: Boolean, preload: Boolean, sample: () -> Int, stream: MediaPlayer.() -> Unit) {
        release()
        looping = loop
        if (preload && !loop) soundId = sample()
        else media = MediaPlayer().apply {
            try { stream(); isLooping = loop; prepare() } catch (e: Exception) { this.release(); throw e }
        }
        live.add(this)
    }

    override fun play(rate: Float, left: Float, right: Float, loop: Int) {
        this.left = left
        this.right = right
        val repeat = if (loop < 0) (if (looping) -1 else 0) else loop
        plays++
        paused = false
        media?.run {
            setVolume(left, right)
            isLooping = repeat < 0
            repeats = repeat
            setOnCompletionListener { if (repeats > 0) { repeats--; it.start(); report() } }
            Mp3Generator.onStop(hit)
            start()
            report()
        } ?: run {
            streamId = soundPool.play(soundId, left, right, 1, repeat, rate)
            hit = Mp3Generator.onPlay(path, fromAssets, rate, left, right, 0, repeat)
        }
    }

    /** Reports the MediaPlayer's sound to the recording from where it is now. */
    private fun report() {
        val player = media ?: return
        hit = Mp3Generator.onPlay(path, fromAssets, 1f, left, right, player.currentPosition, if (player.isLooping) -1 else 0)
    }

    override fun play() = play(1f, 1f, 1f, -1)

    override fun stop() {
        plays++
        paused = false
        soundPool.stop(streamId)
        media?.run { if (isPlaying) pause(); seekTo(0) }
        Mp3Generator.onStop(hit)
    }

    override fun stop(seconds: Float) {
        val token = plays
        val stream = streamId
        val l = left
        val r = right
        val h = hit
        for (i in 1..10) handler.postDelayed({
            val v = 1 - i / 10f
            soundPool.setVolume(stream, l * v, r * v)
            if (i == 10) {
                soundPool.stop(stream)
                Mp3Generator.onStop(h)
            }
            // A play() since then owns the MediaPlayer: the fade leaves it alone.
            if (plays == token) {
                media?.setVolume(l * v, r * v)
                if (i == 10) stop()
            }
        }, (seconds * 100 * i).toLong())
    }

    override fun release() {
        stop()
        if (soundId != 0) soundPool.unload(soundId)
        media?.release()
        soundId = 0
        media = null
        live.remove(this)
    }

    override fun getCurrentMs(): Int = media?.currentPosition ?: 0

    override fun getCurrentPercentage(): Float =
        media?.let { if (it.duration > 0) it.currentPosition.toFloat() / it.duration else 0f } ?: 0f

    companion object {
        @JvmStatic
        val soundPool: SoundPool by lazy {
            SoundPool.Builder().setMaxStreams(16)
                .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build()
        }
        private val live = HashSet<OboePlayer>()
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        /** Pauses every live player; resumeAudioThread resumes those it paused. */
        @JvmStatic
        fun pauseAudioThread() {
            soundPool.autoPause()
            live.forEach { p -> p.media?.takeIf { it.isPlaying }?.let { it.pause(); p.paused = true; Mp3Generator.onStop(p.hit) } }
        }

        @JvmStatic
        fun resumeAudioThread() {
            soundPool.autoResume()
            live.forEach { p -> if (p.paused) { p.paused = false; p.media?.start(); p.report() } }
        }

        /** A recording starts: each MediaPlayer playing now is reported from where it is. */
        @JvmStatic
        fun reportPlaying() {
            live.forEach { p -> if (p.media?.isPlaying == true) p.report() }
        }
    }
}
