/*
 * Exercises the MIDI settings screen under Robolectric. Its two switches persist to the
 * package-named shared preferences, and the menu reset clears the stored instrument map and checks
 * the all-channels switch again. Raw bytes fed through the recording singleton's MIDI helper reach
 * registered listeners as note-ons, and the screen remembers the device that sent them.
 */
package br.com.dalvelio.classicdrum.audio.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.midi.MidiDeviceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvelio.classicdrum.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MidiCallbacks;
import unnamed.MidiDeviceRef;
import unnamed.MidiHelper;
import unnamed.MidiPrefs;
import unnamed.Recording;

@RunWith(RobolectricTestRunner.class)
public class DrumMidiActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a freshly created,
     * started and resumed activity.
     */
    private final DrumMidiActivity activity = Robolectric.buildActivity(DrumMidiActivity.class).setup().get();

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    @Test
    public void switchesAreSavedAndStatusShown() {
        assertEquals(activity.getString(R.string.midi_no_device_detected), ((TextView) activity.findViewById(R.id.textTop)).getText().toString());
        assertEquals(13, ((RecyclerView) activity.findViewById(R.id.instrument_list)).getAdapter().getItemCount());

        activity.checkBoxMidiIn.performClick();
        activity.checkBoxAllChannels.performClick();
        // The getBoolean default is true, so these asserts pass only when the clicks actually
        // wrote false.
        assertFalse(prefs().getBoolean(activity.getPackageName() + ".enablemidiin", true));
        assertFalse(prefs().getBoolean(activity.getPackageName() + ".enableallmidichannels", true));

        // An entry is put in the shared instrument map first, so the reset has something to clear;
        // afterwards the stored map must serialize as "{}".
        MidiPrefs.INSTANCE.getInstrumentMap().put("KICK", 36);
        // The reset is the item with order 300, so it is taken from the menu the activity built.
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        // Runs pending main-thread work so the toolbar menu is in place before an item is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_midi)));
        assertEquals("{}", prefs().getString("instrument_map", null));
        assertTrue(activity.checkBoxAllChannels.isChecked());
    }

    /** Bytes from a keyboard's output port reach the listeners (this screen among them) as one call per note-on. */
    @Test
    public void noteOnsFromADeviceReachTheMidiScreen() throws Exception {
        MidiHelper helper = Recording.INSTANCE.getMidiHelper();
        List<String> notes = new ArrayList<>();
        helper.addListener(new MidiCallbacks() {
            @Override public void onDeviceEvent(MidiDeviceRef device) {}
            @Override public void onMidiMessage(int note, double value, MidiDeviceRef device) {
                // The value is scaled by 127 and rounded, so the expected string lists the
                // velocities 100, 64 and 127.
                notes.add(note + "@" + Math.round(value * 127));
            }
        });
        MidiDeviceRef keyboard = new MidiDeviceRef(new MidiDeviceInfo(MidiDeviceInfo.TYPE_USB, 1, 0, 1, new String[0], new String[] {"out"}, new Bundle(), false, 0));

        byte[] bytes = {
                (byte) 0x99, 36, 100,  // note-on, channel 10
                (byte) 0xF8,           // a clock tick between messages
                38, 64,                // running status: another note-on
                42, 0,                 // velocity 0: a note-off
                (byte) 0xC9, 5,        // program change, one data byte
                (byte) 0x89, 36, 64,   // note-off
                (byte) 0x90, 45, 127};
        helper.new NoteReceiver(keyboard).send(bytes, 0, bytes.length);
        shadowOf(Looper.getMainLooper()).idle();

        // Only three note-ons get through. The clock byte does not break running status, and the
        // velocity-0 note-on, the program change with its data byte and the 0x89 note-off are all
        // left out.
        assertEquals("[36@100, 38@64, 45@127]", notes.toString());
        // midiDevice is private, so reflection reads the device the screen last saw.
        Field device = DrumMidiActivity.class.getDeclaredField("midiDevice");
        device.setAccessible(true);
        assertEquals(keyboard, device.get(activity));
    }
}
