/*
 * Starts MetronomeActivity after writing the premium flag into Preferences. With premium, the
 * start button should play ticks from its SoundPool at the picked tempo and bar length, and a
 * second click should stop them. Without premium, the button opens PremiumVersionActivity instead.
 */
package com.ralvaria.kolb_general.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import bc.StartClickListener;

import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;

import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MetronomeActivityTest {
    private final Preferences preferences = new Preferences();

    /**
     * Preferences are written before the activity is built, so the activity sees them from setup
     * on.
     */
    private MetronomeActivity start(boolean premium) {
        Context app = RuntimeEnvironment.getApplication();
        preferences.initPreferences(app);
        preferences.setRkadl(premium);
        return Robolectric.buildActivity(MetronomeActivity.class, new Intent()).setup().get();
    }

    @Test
    public void clicksAtTheChosenTempoUntilStopped() {
        MetronomeActivity metronome = start(true);
        assertEquals(View.GONE, metronome.findViewById(R.id.premiumVersion).getVisibility());
        metronome.bpmPicker.setValue(150);
        // NumberPicker.setValue does not call the value-change listener, so the test calls it by
        // hand with the old value 120 and the new value 150.
        shadowOf(metronome.bpmPicker).getOnValueChangeListener().onValueChange(metronome.bpmPicker, 120, 150);
        metronome.findViewById(R.id.layoutBeat3).performClick();
        assertEquals(3, preferences.getMetronomeBeats());
        assertTrue(metronome.beat3Layout.isSelected());

        View start = metronome.findViewById(R.id.layoutStart);
        start.performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The SoundPool is reached through the pool field of the start button's
        // StartClickListener.
        StartClickListener click = (StartClickListener) shadowOf(start).getOnClickListener();
        List<ShadowSoundPool.Playback> ticks = shadowOf(click.pool).getResourcePlaybacks(R.raw.metronome);
        // 150 bpm: a tick every 400 ms (0, 400, 800), the first of each 3-beat bar higher.
        assertEquals(3, ticks.size());
        assertEquals(1.5f, ticks.get(0).rate, 0f);
        assertEquals(1f, ticks.get(1).rate, 0f);

        // This second click stops the metronome: 2000 more ms of main-looper time add no ticks to
        // the three already counted.
        start.performClick();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(3, shadowOf(click.pool).getResourcePlaybacks(R.raw.metronome).size());
    }

    @Test
    public void withoutPremiumStartOpensThePremiumScreen() {
        MetronomeActivity metronome = start(false);
        metronome.findViewById(R.id.layoutStart).performClick();
        Intent next = shadowOf(metronome).getNextStartedActivity();
        assertEquals("br.com.dalvelio.classicdrum.PremiumVersionActivity", next.getComponent().getClassName());
    }
}
