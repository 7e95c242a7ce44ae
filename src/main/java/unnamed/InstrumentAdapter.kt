package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.dalvelio.classicdrum.Preferences
import br.com.dalvelio.classicdrum.audio.SoundId
import br.com.dalvelio.classicdrum.audio.midi.DrumMidiActivity

/** The pads, in the order the main version lists them. */
object DrumType {
    fun allTypes() = SoundId.allSounds()

    /** Reads the drum type chosen for a pad when invoked. */
    fun selectedSampleProvider(type: SoundId, prefs: Preferences) = SoundId.getTypeEvent(type, prefs)
}

/** A pad and the drum type chosen for it. */
class SampleItem(@JvmField val type: SoundId, @JvmField val drum: Int) {
    val name get() = type.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
}

object DrumKitManager {
    fun getSample(type: SoundId, drum: Int) = SampleItem(type, drum)
}

/** The MIDI screen's instrument list: each pad with the MIDI note assigned to it, if any. */
class InstrumentAdapter(private val activity: DrumMidiActivity) : RecyclerView.Adapter<InstrumentAdapter.Row>() {
    class Row(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = activity.midiInstruments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val item = activity.midiInstruments[position]
        val note = MidiPrefs.instrumentMap[item.type.name]
        (holder.itemView as TextView).text = if (note == null) item.name else "${item.name}: $note"
    }
}
