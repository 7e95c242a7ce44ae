package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.media.midi.MidiDevice
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.media.midi.MidiReceiver
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvaria.security.SecurityHandler

/** What a MIDI screen hears from [MidiHelper]. */
interface MidiCallbacks {
    fun onDeviceEvent(device: MidiDeviceRef)

    fun onMidiMessage(note: Int, value: Double, device: MidiDeviceRef)
}

class MidiDeviceRef(@JvmField val info: MidiDeviceInfo)

/**
 * Tracks the MIDI devices android.media.midi reports; tells the listeners when one comes or goes,
 * opens each one's output ports and hands each note-on it sends to the listeners.
 */
class MidiHelper(context: Context) {
    private val manager: MidiManager? =
        try { context.getSystemService(Context.MIDI_SERVICE) as MidiManager? } catch (e: Exception) { null }
    private val handler = Handler(Looper.getMainLooper())
    private val opened = HashMap<Int, MidiDevice>()
    val listeners: MutableList<MidiCallbacks> = CopyOnWriteArrayList()
    var onDevicesChanged: (() -> Unit)? = null

    val connectedDevices: List<MidiDeviceInfo>
        get() = manager?.devices?.toList() ?: emptyList()

    init {
        connectedDevices.forEach { open(it) }
        manager?.registerDeviceCallback(object : MidiManager.DeviceCallback() {
            override fun onDeviceAdded(device: MidiDeviceInfo) {
                open(device)
                changed(device)
            }

            override fun onDeviceRemoved(device: MidiDeviceInfo) {
                opened.remove(device.id)?.close()
                changed(device)
            }
        }, handler)
    }

    private fun open(info: MidiDeviceInfo) {
        manager?.openDevice(info, { device ->
            if (device != null) {
                opened[info.id] = device
                for (port in 0 until info.outputPortCount) {
                    device.openOutputPort(port)?.connect(NoteReceiver(MidiDeviceRef(info)))
                }
            }
        }, handler)
    }

    /** Turns the bytes a device sends into onMidiMessage calls: one per note-on, its velocity / 127. */
    inner class NoteReceiver(private val device: MidiDeviceRef) : MidiReceiver() {
        private var status = 0
        private val data = IntArray(2)
        private var received = 0

        override fun onSend(msg: ByteArray, offset: Int, count: Int, timestamp: Long) {
            for (i in offset until offset + count) {
                val byte = msg[i].toInt() and 0xFF
                when {
                    byte >= 0xF8 -> {} // real-time bytes may come between any two
                    byte >= 0x80 -> { status = byte; received = 0 }
                    status in 0x80..0xEF -> {
                        data[received++] = byte
                        // Program and channel pressure have one data byte, the other channel messages two.
                        if (received == (if ((status and 0xF0) in 0xC0..0xD0) 1 else 2)) {
                            // Running status: further data bytes reuse the status.
                            received = 0
                            if ((status and 0xF0) == 0x90 && data[1] > 0) {
                                listeners.toList().forEach { it.onMidiMessage(data[0], data[1] / 127.0, device) }
                            }
                        }
                    }
                }
            }
        }
    }

    fun addListener(listener: MidiCallbacks) {
        listeners.add(listener)
    }

    private fun changed(device: MidiDeviceInfo) {
        listeners.toList().forEach { it.onDeviceEvent(MidiDeviceRef(device)) }
        onDevicesChanged?.invoke()
    }
}

/** The app-wide MIDI helper, made on first use. */
object Recording {
    val midiHelper: MidiHelper? by lazy { SecurityHandler.application?.let { MidiHelper(it) } }
}

/** The MIDI note assigned to each instrument, kept as JSON under "instrument_map". */
object MidiPrefs {
    var prefs: SharedPreferences? = null
    val serializer = Gson()
    val instrumentMap: MutableMap<String, Int> = HashMap()

    fun load(context: Context) {
        val p = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        p.getString("instrument_map", null)?.let {
            instrumentMap.putAll(serializer.fromJson<Map<String, Int>>(it, object : TypeToken<Map<String, Int>>() {}.type))
        }
        prefs = p
    }
}

/** Declared by the MIDI screen, which holds none yet. */
class MidiSettingsHelper
