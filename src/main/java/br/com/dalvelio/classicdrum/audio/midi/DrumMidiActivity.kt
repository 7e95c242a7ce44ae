/*
 * Shows MIDI settings: checkboxes for all channels, MIDI in and MIDI out, a status line about
 * connected input devices, and a list of drum samples drawn by InstrumentAdapter. onCreate loads
 * MidiPrefs once under a lock, builds the sample array and registers this screen as a listener on
 * the shared MidiHelper taken from Recording. onStart binds the checkboxes to AppContainer values
 * and installs the device-change handler, and onDestroy removes the listener and that handler.
 * Each incoming MIDI message records the sending device and redraws the list on the main thread.
 */
package br.com.dalvelio.classicdrum.audio.midi

import android.media.midi.MidiDeviceInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.dalvelio.classicdrum.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AppContainer
import unnamed.AppUtilityHolder
import unnamed.BaseActivity
import unnamed.DrumKitManager
import unnamed.DrumType
import unnamed.InstrumentAdapter
import unnamed.MidiCallbacks
import unnamed.MidiDeviceRef
import unnamed.MidiHelper
import unnamed.MidiPrefs
import unnamed.MidiSettingsHelper
import unnamed.Recording
import unnamed.SampleItem
import unnamed.WindowHelper

class DrumMidiActivity : BaseActivity(), MidiCallbacks {

    private var toolbar: Toolbar? = null
    private var statusText: TextView? = null
    private var editText: EditText? = null
    lateinit var checkBoxAllChannels: CheckBox
    lateinit var checkBoxMidiIn: CheckBox
    lateinit var checkBoxMidiOut: CheckBox
    private var midiHelper: MidiHelper? = null
    private var midiSettingsHelper: MidiSettingsHelper? = null
    private var midiDevice: MidiDeviceRef? = null
    private var instrumentList: RecyclerView? = null
    var midiInstruments: Array<SampleItem> = emptyArray()
    /**
     * Kept as a single field so onDestroy can compare it by identity with what MidiHelper
     * currently holds.
     */
    private val devicesChangedHandler: () -> Unit = { updateStatusText() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locking on MidiPrefs means only one caller loads it when prefs is still null; the reset
        // in onOptionsItemSelected takes the same lock.
        synchronized(MidiPrefs) {
            if (MidiPrefs.prefs == null) {
                MidiPrefs.load(this)
            }
        }
        WindowHelper.hideSystemBars(window)
        setContentView(R.layout.activity_midi)
        WindowHelper.applyInsets(this)

        checkBoxAllChannels = findViewById(R.id.checkBoxAllChannels)
        checkBoxMidiIn = findViewById(R.id.checkBoxMidiIn)
        checkBoxMidiOut = findViewById(R.id.checkBoxMidiOut)
        statusText = findViewById(R.id.textStatus)

        toolbar = findViewById(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        toolbar?.setNavigationOnClickListener {
            finish()
        }

        // Padding is applied only when positive, and any exception thrown while setting it is
        // swallowed.
        AppContainer.getInstance(this)
            .getHorizontalPadding().let {
                if (it > 0) {
                    try {
                        toolbar?.setPadding(it, 0, it, 0)
                        findViewById<ConstraintLayout>(R.id.constraintLayout).setPadding(it, 0, it, 0)
                    } catch (e: Exception) {}
                }
            }

        midiHelper = Recording.midiHelper
        midiHelper?.addListener(this)

        instrumentList = findViewById(R.id.instrument_list)
        val prefs =
            AppUtilityHolder.getInstance(this@DrumMidiActivity)
        val drumTypes = DrumType.allTypes()
        // Takes the first 13 drum types, so drumTypes must hold at least 13. For each type, the
        // selected-sample provider is built with prefs and then called, and its result is looked
        // up in DrumKitManager. mapNotNull drops null lookups, so the array can be shorter than
        // 13.
        midiInstruments = (0 until 13).mapNotNull {
            DrumKitManager
                .getSample(
                    drumTypes[it],
                    DrumType.selectedSampleProvider(drumTypes[it], prefs)()
                )
        }.toTypedArray()
        instrumentList?.layoutManager = LinearLayoutManager(this)
        instrumentList?.adapter = InstrumentAdapter(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_actions, menu)
        // Reuses the main action menu: the pattern and octavator items are removed and the MIDI
        // item is relabelled for assignment.
        menu.removeItem(R.id.menu_pattern1)
        menu.removeItem(R.id.menu_pattern2)
        menu.removeItem(R.id.menu_octavator)
        menu.findItem(R.id.menu_midi).run {
            setTitle(R.string.menu_assign_midi)
            setIcon(R.drawable.ic_action_midi)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Dispatch is on the item's order, not its id; order 300 is the reset action, and every
        // item reports itself handled.
        when (item.order) {
            300 -> {
                // reset MIDI instruments
                synchronized(MidiPrefs) {
                    // Clears the mapping, then stores the now empty map as JSON under
                    // "instrument_map"; apply writes asynchronously. All-channels is then
                    // re-enabled and refreshCheckBoxes shows both changes.
                    MidiPrefs.instrumentMap.clear()
                    val serialized = MidiPrefs.serializer.toJson(MidiPrefs.instrumentMap)
                    MidiPrefs.prefs?.edit()?.run {
                        putString("instrument_map", serialized)
                        apply()
                    }
                }
                AppContainer.getInstance(this)
                    .putValue(".enableallmidichannels", true)
                refreshCheckBoxes()
            }
        }
        return true
    }

    private fun refreshCheckBoxes() {
        checkBoxAllChannels.isChecked = AppContainer.getInstance(this).isAllMidiChannelsEnabled()
        checkBoxMidiIn.isChecked = AppContainer.getInstance(this).isMidiInEnabled()
        checkBoxMidiOut.isChecked = AppContainer.getInstance(this).isMidiOutEnabled()
        // refresh instrument list to reflect MIDI change
        instrumentList?.adapter?.notifyDataSetChanged()
    }
    private fun updateStatusText() {
        val textTop = findViewById<TextView>(R.id.textTop)
        // Reads the checkboxes, not the stored values. The click listeners do not call this
        // method, so the text changes only in onStart or when devices change.
        if (!checkBoxMidiIn.isChecked && !checkBoxMidiOut.isChecked) {
            textTop.text = "MIDI " + getString(R.string.off)
            statusText?.text = ""
            return
        }
        statusText?.text = getString(R.string.midi_input_devices)
        val deviceList = midiHelper?.connectedDevices
        // Zero devices, or no helper, gives the no-device text. Three devices gives the plural
        // string with count 3. Exactly one shows its PROPERTY_NAME, which may be null.
        if (deviceList.isNullOrEmpty()) {
            textTop.text = getString(R.string.midi_no_device_detected)
            return
        }else if (deviceList.size > 1) {
            textTop.text = resources.getQuantityString(
                R.plurals.midi_multiple_devices_detected,
                deviceList.size, deviceList.size
            )
            return
        }else {
            val deviceInfo = deviceList.first()
            val name = deviceInfo.properties?.getString(MidiDeviceInfo.PROPERTY_NAME)
            textTop.text = name
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, restoring each checkbox from AppContainer; each click listener
        // writes the new checked state straight back under its key.
        checkBoxAllChannels.isChecked = AppContainer.getInstance(this).isAllMidiChannelsEnabled()
        checkBoxAllChannels.setOnClickListener {
            AppContainer.getInstance(this)
                .putValue(".enableallmidichannels",
                    (it as CheckBox).isChecked
                )
        }
        checkBoxMidiIn.isChecked = AppContainer.getInstance(this).isMidiInEnabled()
        checkBoxMidiIn.setOnClickListener {
            val checkBoxMidiIn = it as CheckBox
            AppContainer.getInstance(this)
                .putValue(".enablemidiin",
                    checkBoxMidiIn.isChecked
                )
        }
        checkBoxMidiOut.isChecked = AppContainer.getInstance(this).isMidiOutEnabled()
        checkBoxMidiOut.setOnClickListener {
            val checkBoxMidiOut = it as CheckBox
            AppContainer.getInstance(this)
                .putValue(".enablemidiout",
                    checkBoxMidiOut.isChecked
                )
        }
        updateStatusText()
        // Installed on every start, but cleared only in onDestroy.
        midiHelper?.onDevicesChanged = devicesChangedHandler
    }

    override fun onDestroy() {
        super.onDestroy()
        midiHelper?.listeners?.remove(this)
        // Cleared only if the handler is still this screen's, so a handler installed by another
        // owner in the meantime is not replaced.
        if (midiHelper?.onDevicesChanged === devicesChangedHandler) {
            midiHelper?.onDevicesChanged = {}
        }
    }

    /**
     * Device events are ignored here; device changes arrive through onDevicesChanged instead.
     */
    override fun onDeviceEvent(device: MidiDeviceRef) {}

    override fun onMidiMessage(note: Int, value: Double, device: MidiDeviceRef) {
        // Each message launches a new coroutine on the main dispatcher, because view updates must
        // run there; the adapter is redrawn once per message.
        CoroutineScope(Dispatchers.Main).launch {
            midiDevice = device
            instrumentList?.adapter?.notifyDataSetChanged()
        }
    }
}
