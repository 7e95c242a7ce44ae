/*
 * Checks that DrumKneeActivity saves its two settings to the shared preferences named after the
 * package, under keys prefixed with the package name. The sensitivity bar is inverted, so the
 * stored value is 100 minus what the bar shows, and its label shows the bar's value. The pro mode
 * switch stores a boolean and changes the status text.
 */
package br.com.dalvelio.classicdrum.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.dalvelio.classicdrum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrumKneeActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private final DrumKneeActivity activity = Robolectric.buildActivity(DrumKneeActivity.class).setup().get();

    @Test
    public void sensitivityBarSavesItsValue() {
        SeekBar bar = activity.findViewById(R.id.sbSensitivity);
        // Stored 15 (the default) shows on the inverted bar as 85.
        assertEquals(85, bar.getProgress());
        bar.setProgress(70);
        // The listener is called by hand with fromUser true, as a drag on the bar would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 70, true);
        int stored = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getInt(activity.getPackageName() + ".KICK_SENSITIVE", -1);
        // The bar shows 70, so 100 − 70 = 30 is what gets stored.
        assertEquals(30, stored);
        assertEquals("70%", ((TextView) activity.findViewById(R.id.tvSensitivityValue)).getText().toString());
        assertTrue(activity.playing);
    }

    @Test
    public void proModeSwitchIsSaved() {
        // One click turns the switch on, which must store true and show the "on" status text.
        activity.findViewById(R.id.swProMode).performClick();
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(activity.getPackageName() + ".ACCELEROMETER_KICK_ALLOWED", false));
        assertEquals(activity.getString(R.string.pro_status_on), ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString());
    }
}
