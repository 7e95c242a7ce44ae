package br.com.dalvelio.classicdrum.audio.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvelio.classicdrum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MidiPrefs;

@RunWith(RobolectricTestRunner.class)
public class DrumMidiActivityTest {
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
        assertFalse(prefs().getBoolean(activity.getPackageName() + ".enablemidiin", true));
        assertFalse(prefs().getBoolean(activity.getPackageName() + ".enableallmidichannels", true));

        MidiPrefs.INSTANCE.getInstrumentMap().put("KICK", 36);
        // The reset is the item with order 300, so it is taken from the menu the activity built.
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_midi)));
        assertEquals("{}", prefs().getString("instrument_map", null));
        assertTrue(activity.checkBoxAllChannels.isChecked());
    }
}
