package com.ralvaria.kolb_general.audio

import android.content.Context
import android.os.SystemClock
import de.sciss.jump3r.mp3.BitStream
import de.sciss.jump3r.mp3.GainAnalysis
import de.sciss.jump3r.mp3.ID3Tag
import de.sciss.jump3r.mp3.Lame
import de.sciss.jump3r.mp3.MPEGMode
import de.sciss.jump3r.mp3.Presets
import de.sciss.jump3r.mp3.Quantize
import de.sciss.jump3r.mp3.QuantizePVT
import de.sciss.jump3r.mp3.Reservoir
import de.sciss.jump3r.mp3.Takehiro
import de.sciss.jump3r.mp3.VBRTag
import de.sciss.jump3r.mp3.Version
import de.sciss.jump3r.mpg.Common
import de.sciss.jump3r.mpg.Interface
import de.sciss.jump3r.mpg.MPGLib
import javazoom.jl.decoder.Bitstream
import javazoom.jl.decoder.Decoder
import javazoom.jl.decoder.SampleBuffer
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import ralvaria.com.kolbaudiolib.player.OboePlayer

/**
 * Records a performance to a file: between init and finishMp3Generator the players report each
 * sound they start (onPlay) and stop (onStop); the finish call decodes those MP3 sounds, mixes
 * them at their times (from the position, rate, repeats and left/right gains as played, until
 * stopped) and encodes the recording's length of 44.1 kHz stereo audio as an MP3 file. A sound
 * that can't be decoded is left out.
 */
class Mp3Generator {
    /** start and end are uptime ms; offsetMs is where in the sound it started; repeat < 0 loops. */
    private class Hit(val start: Long, val path: String, val fromAssets: Boolean, val rate: Float, val left: Float, val right: Float,
                      val offsetMs: Int, val repeat: Int) {
        @Volatile var end = Long.MAX_VALUE
    }

    private lateinit var context: Context
    private lateinit var file: File
    private var start = 0L
    private val hits = ArrayList<Hit>()
    @Volatile private var cancelled = false

    /** The output is dir/name.mp3. The players' sounds already playing are reported from where they are. */
    fun init(context: Context, dir: String, name: String): Boolean {
        this.context = context.applicationContext ?: context
        file = File(dir, "$name.mp3")
        start = SystemClock.uptimeMillis()
        current = this
        OboePlayer.reportPlaying()
        return true
    }

    fun cancelMp3Generator() {
        cancelled = true
        if (current === this) current = null
    }

    /** Writes the file; the callback gets true if the recording was cancelled (nothing kept), false when written. False if writing failed. */
    fun finishMp3Generator(callback: (Boolean) -> Unit): Boolean {
        if (current === this) current = null
        val now = SystemClock.uptimeMillis()
        val frames = ((now - start) * RATE / 1000).toInt()
        return try {
            val mix = FloatArray(frames * 2)
            val decoded = HashMap<String, FloatArray?>()
            for (hit in synchronized(hits) { ArrayList(hits) }) {
                if (cancelled) break
                if (hit.path !in decoded) decoded[hit.path] = try {
                    (if (hit.fromAssets) context.assets.open(hit.path) else FileInputStream(hit.path)).use { decode(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                val pcm = decoded[hit.path] ?: continue
                val length = pcm.size / 2
                if (length < 2) continue
                // Linear resampling: the sound advances by rate per output frame, wrapping while it repeats.
                val last = ((minOf(hit.end, now) - start) * RATE / 1000).toInt()
                val limit = if (hit.repeat < 0) Double.MAX_VALUE else (hit.repeat + 1.0) * length
                var pos = hit.offsetMs.toDouble() * RATE / 1000
                var f = ((hit.start - start) * RATE / 1000).toInt()
                while (f < last && pos + 1 < limit) {
                    val i = (pos.toLong() % length).toInt()
                    val j = (i + 1) % length
                    val t = (pos - pos.toLong()).toFloat()
                    mix[f * 2] += (pcm[i * 2] * (1 - t) + pcm[j * 2] * t) * hit.left
                    mix[f * 2 + 1] += (pcm[i * 2 + 1] * (1 - t) + pcm[j * 2 + 1] * t) * hit.right
                    pos += hit.rate
                    f++
                }
            }
            if (cancelled) {
                file.delete()
                callback(true)
                return true
            }
            writeMp3(mix)
            callback(false)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            file.delete()
            false
        }
    }

    /** Encodes the mix (interleaved stereo) as a 128 kbps stereo MP3. */
    private fun writeMp3(mix: FloatArray) {
        val lame = Lame()
        val gain = GainAnalysis()
        val bits = BitStream()
        val presets = Presets()
        val quantizePvt = QuantizePVT()
        val quantize = Quantize()
        val vbrTag = VBRTag()
        val version = Version()
        val id3 = ID3Tag()
        val reservoir = Reservoir()
        val takehiro = Takehiro()
        val mpg = MPGLib()
        val mpgInterface = Interface()
        val common = Common()
        lame.setModules(gain, bits, presets, quantizePvt, quantize, vbrTag, version, id3, mpg)
        bits.setModules(gain, mpg, version, vbrTag)
        id3.setModules(bits, version)
        presets.setModules(lame)
        quantize.setModules(bits, reservoir, quantizePvt, takehiro)
        quantizePvt.setModules(takehiro, reservoir, lame.enc.psy)
        reservoir.setModules(bits)
        takehiro.setModules(quantizePvt)
        vbrTag.setModules(lame, bits, version)
        mpg.setModules(mpgInterface, common)
        mpgInterface.setModules(vbrTag, common)

        val flags = lame.lame_init()
        flags.num_channels = 2
        flags.in_samplerate = RATE
        flags.out_samplerate = RATE
        flags.mode = MPEGMode.STEREO
        flags.brate = 128
        flags.quality = 5
        flags.bWriteVbrTag = false
        flags.write_id3tag_automatic = false
        check(lame.lame_init_params(flags) >= 0) { "MP3 encoder settings refused" }

        val block = 1152 * 16
        val left = IntArray(block)
        val right = IntArray(block)
        val buffer = ByteArray(block * 5 / 4 + 7200)
        FileOutputStream(file).buffered().use { out ->
            for (from in 0 until mix.size / 2 step block) {
                val n = minOf(block, mix.size / 2 - from)
                for (i in 0 until n) {
                    // Full-scale ints, as the encoder takes them (16-bit samples shifted up).
                    left[i] = (mix[(from + i) * 2].coerceIn(-1f, 1f) * 32767).toInt() shl 16
                    right[i] = (mix[(from + i) * 2 + 1].coerceIn(-1f, 1f) * 32767).toInt() shl 16
                }
                val written = lame.lame_encode_buffer_int(flags, left, right, n, buffer, 0, buffer.size)
                check(written >= 0) { "MP3 encoder error $written" }
                out.write(buffer, 0, written)
            }
            out.write(buffer, 0, lame.lame_encode_flush(flags, buffer, 0, buffer.size).coerceAtLeast(0))
        }
        lame.lame_close(flags)
    }

    /** Decodes an MP3 stream to interleaved stereo floats at 44.1 kHz. */
    private fun decode(input: InputStream): FloatArray {
        val bitstream = Bitstream(input.buffered())
        val decoder = Decoder()
        var out = FloatArray(RATE * 2)
        var size = 0
        var pos = 0.0
        while (true) {
            val header = bitstream.readFrame() ?: break
            val buffer = decoder.decodeFrame(header, bitstream) as SampleBuffer
            val channels = decoder.outputChannels
            val step = decoder.outputFrequency.toDouble() / RATE
            val frames = buffer.bufferLength / channels
            // Nearest-sample rate conversion to 44.1 kHz, carried across frames.
            while (pos.toInt() < frames) {
                if (size + 2 > out.size) out = out.copyOf(out.size * 2)
                out[size++] = buffer.buffer[pos.toInt() * channels] / 32768f
                out[size++] = buffer.buffer[pos.toInt() * channels + channels - 1] / 32768f
                pos += step
            }
            pos -= frames
            bitstream.closeFrame()
        }
        bitstream.close()
        return out.copyOf(size)
    }

    companion object {
        const val RATE = 44100

        /** The recording in progress, if any. */
        @JvmStatic
        @Volatile
        var current: Mp3Generator? = null
            private set

        /**
         * Players call this when they start a sound: path (an asset path if fromAssets), playback
         * rate, channel gains, the position it starts from and its repeats (< 0: loops). The
         * answer, if recording, is handed to onStop when that sound stops.
         */
        @JvmStatic
        @JvmOverloads
        fun onPlay(path: String, fromAssets: Boolean, rate: Float, left: Float, right: Float, offsetMs: Int = 0, repeat: Int = 0): Any? {
            val generator = current ?: return null
            val hit = Hit(SystemClock.uptimeMillis(), path, fromAssets, rate, left, right, offsetMs, repeat)
            synchronized(generator.hits) { generator.hits.add(hit) }
            return hit
        }

        /** The sound that onPlay answered with stops now (nothing if it had stopped). */
        @JvmStatic
        fun onStop(hit: Any?) {
            (hit as? Hit)?.takeIf { it.end == Long.MAX_VALUE }?.end = SystemClock.uptimeMillis()
        }
    }
}
