package com.ralvaria.kolb_general.audio

import android.content.Context
import android.os.SystemClock
import javazoom.jl.decoder.Bitstream
import javazoom.jl.decoder.Decoder
import javazoom.jl.decoder.SampleBuffer
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Records a performance to a file: between init and finishMp3Generator the players report each
 * sample they start (onPlay); the finish call decodes those MP3 samples, mixes them at their times
 * (rate and left/right gains as played) and writes the recording's length of 44.1 kHz 16-bit
 * stereo audio as a WAV file (no MP3 encoder is served, so the container is WAV).
 */
class Mp3Generator {
    private class Hit(val ms: Long, val path: String, val fromAssets: Boolean, val rate: Float, val left: Float, val right: Float)

    private lateinit var context: Context
    private lateinit var file: File
    private var start = 0L
    private val hits = ArrayList<Hit>()
    @Volatile private var cancelled = false

    /** The output is dir/name.wav. */
    fun init(context: Context, dir: String, name: String): Boolean {
        this.context = context.applicationContext ?: context
        file = File(dir, "$name.wav")
        start = SystemClock.uptimeMillis()
        current = this
        return true
    }

    fun cancelMp3Generator() {
        cancelled = true
        if (current === this) current = null
    }

    /** Writes the file; the callback gets true if the recording was cancelled (nothing kept), false when written. False if writing failed. */
    fun finishMp3Generator(callback: (Boolean) -> Unit): Boolean {
        if (current === this) current = null
        val frames = ((SystemClock.uptimeMillis() - start) * RATE / 1000).toInt()
        return try {
            val mix = FloatArray(frames * 2)
            val decoded = HashMap<String, FloatArray>()
            for (hit in synchronized(hits) { ArrayList(hits) }) {
                if (cancelled) break
                val pcm = decoded.getOrPut(hit.path) {
                    (if (hit.fromAssets) context.assets.open(hit.path) else FileInputStream(hit.path)).use { decode(it) }
                }
                // Linear resampling: the sample advances by rate per output frame.
                val first = (hit.ms * RATE / 1000).toInt()
                var pos = 0.0
                var f = first
                while (f < frames && pos.toInt() + 1 < pcm.size / 2) {
                    val i = pos.toInt()
                    val t = (pos - i).toFloat()
                    mix[f * 2] += (pcm[i * 2] * (1 - t) + pcm[i * 2 + 2] * t) * hit.left
                    mix[f * 2 + 1] += (pcm[i * 2 + 1] * (1 - t) + pcm[i * 2 + 3] * t) * hit.right
                    pos += hit.rate
                    f++
                }
            }
            if (cancelled) {
                file.delete()
                callback(true)
                return true
            }
            writeWav(mix)
            callback(false)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            false
        }
    }

    private fun writeWav(mix: FloatArray) {
        DataOutputStream(FileOutputStream(file).buffered()).use { out ->
            fun le32(v: Int) = out.writeInt(Integer.reverseBytes(v))
            fun le16(v: Int) = out.writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            out.writeBytes("RIFF"); le32(36 + mix.size * 2); out.writeBytes("WAVEfmt ")
            le32(16); le16(1); le16(2); le32(RATE); le32(RATE * 4); le16(4); le16(16)
            out.writeBytes("data"); le32(mix.size * 2)
            for (v in mix) le16((v.coerceIn(-1f, 1f) * 32767).toInt())
        }
    }

    /** Decodes an MP3 stream to interleaved stereo floats at 44.1 kHz. */
    private fun decode(input: InputStream): FloatArray {
        val bitstream = Bitstream(input.buffered())
        val decoder = Decoder()
        val out = ArrayList<Float>()
        var step = 1.0
        var pos = 0.0
        val frame = ArrayList<Float>()
        while (true) {
            val header = bitstream.readFrame() ?: break
            val buffer = decoder.decodeFrame(header, bitstream) as SampleBuffer
            val channels = decoder.outputChannels
            step = decoder.outputFrequency.toDouble() / RATE
            frame.clear()
            for (i in 0 until buffer.bufferLength / channels) {
                frame.add(buffer.buffer[i * channels] / 32768f)
                frame.add(buffer.buffer[i * channels + channels - 1] / 32768f)
            }
            // Nearest-sample rate conversion to 44.1 kHz, carried across frames.
            while (pos.toInt() < frame.size / 2) {
                out.add(frame[pos.toInt() * 2]); out.add(frame[pos.toInt() * 2 + 1])
                pos += step
            }
            pos -= frame.size / 2
            bitstream.closeFrame()
        }
        bitstream.close()
        return out.toFloatArray()
    }

    companion object {
        const val RATE = 44100

        /** The recording in progress, if any. */
        @JvmStatic
        @Volatile
        var current: Mp3Generator? = null
            private set

        /** Players call this when they start a sample: path (an asset path if fromAssets), playback rate and channel gains. */
        @JvmStatic
        fun onPlay(path: String, fromAssets: Boolean, rate: Float, left: Float, right: Float) {
            val generator = current ?: return
            synchronized(generator.hits) {
                generator.hits.add(Hit(SystemClock.uptimeMillis() - generator.start, path, fromAssets, rate, left, right))
            }
        }
    }
}
