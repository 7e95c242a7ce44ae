package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvaria.security.SecurityHandler

/** What a MIDI screen hears from [MidiHelper]. */
interface MidiCallbacks {
    fun onDeviceEvent(device: MidiDeviceRef)

    fun onMidiMessage(note: Int, value: Double, device: MidiDeviceRef)
}

class MidiDeviceRef(@JvmField val info: MidiDeviceInfo)

/** Tracks the MIDI devices android.media.midi reports; tells the listeners when one comes or goes. */
class MidiHelper(context: Context) {
    private val manager: MidiManager? =
        try { context.getSystemService(Context.MIDI_SERVICE) as MidiManager? } catch (e: Exception) { null }
    val listeners = mutableListOf<MidiCallbacks>()
    var onDevicesChanged: (() -> Unit)? = null

    val connectedDevices: List<MidiDeviceInfo>
        get() = manager?.devices?.toList() ?: emptyList()

    init {
        manager?.registerDeviceCallback(object : MidiManager.DeviceCallback() {
            override fun onDeviceAdded(device: MidiDeviceInfo) = changed(device)

            override fun onDeviceRemoved(device: MidiDeviceInfo) = changed(device)
        }, Handler(Looper.getMainLooper()))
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
