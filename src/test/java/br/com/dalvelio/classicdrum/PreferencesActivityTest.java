/*
 * Checks three entry points of the settings screen: the knee row, the MIDI menu item and the choke
 * row's info button, each on its own visible PreferencesActivity. The static row helper finds a
 * settings row by its title text and is also used by MenuActivityTest.
 */
package br.com.dalvelio.classicdrum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvelio.classicdrum.audio.midi.DrumMidiActivity;
import br.com.dalvelio.classicdrum.utils.DrumKneeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets a freshly built and
     * visible activity.
     */
    private final PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().visible().get();

    /** The settings row whose title is the given string. */
    static View row(PreferencesActivity activity, int title) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measures and lays out the list at 1080x4000 px so the RecyclerView binds its children. A
        // row that would fall below 4000 px is not created and therefore not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Returns the first child whose prefTitle text equals the string of the given resource
            // id.
            if (activity.getString(title).equals(((TextView) child.findViewById(R.id.prefTitle)).getText().toString())) return child;
        }
        // Names the missing title, so a failed lookup says which row was absent.
        throw new AssertionError("no row " + activity.getString(title));
    }

    @Test
    public void kneeRowOpensDrumKneeActivity() {
        row(activity, R.string.prefs_kick_title).performClick();
        assertEquals(DrumKneeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void midiMenuOpensDrumMidiActivity() {
        // clickMenuItem returns true only when the item was found and performed.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.midi_settings));
        assertEquals(DrumMidiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chokeInfoShowsItsHelp() {
        row(activity, R.string.saved_song_choke_technique).findViewById(R.id.prefInfo).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The newest dialog must be showing and must hold the choke help string in its textHelp
        // view.
        assertEquals(activity.getString(R.string.prefs_choke_help), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textHelp)).getText().toString());
    }
}
