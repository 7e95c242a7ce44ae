/*
 * Checks that the per-pad preference accessors handed out by SoundId write and read one stored
 * value, using a Preferences object backed by the Robolectric application.
 */
package br.com.dalvelio.classicdrum.audio;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import br.com.dalvelio.classicdrum.Preferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundIdTest {

    @Test
    public void typeEventsWriteAndReadThePadPreference() {
        Preferences preferences = new Preferences();
        preferences.initPreferences(RuntimeEnvironment.getApplication());

        SoundId.setTypeEvent(SoundId.TOM_1, preferences).invoke(7);
        assertEquals(7, (int) SoundId.getTypeEvent(SoundId.TOM_1, preferences).invoke());

        // the rimshot shares the snare's drum
        SoundId.setTypeEvent(SoundId.RIMSHOT, preferences).invoke(3);
        assertEquals(3, (int) SoundId.getTypeEvent(SoundId.SNARE, preferences).invoke());
        // LOOP has no pad setting behind it, and its getter yields -1 rather than failing.
        assertEquals(-1, (int) SoundId.getTypeEvent(SoundId.LOOP, preferences).invoke());
    }
}
