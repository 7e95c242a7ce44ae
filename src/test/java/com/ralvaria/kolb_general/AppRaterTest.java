/*
 * Checks AppRater.appLaunched, which counts launches and the time since the first one, and returns
 * true when it shows the rating dialog. The tests move time with the main looper clock, and its
 * boolean argument decides whether a dialog may be shown at all. In these tests a prompt appears
 * only on a launch after at least three earlier launches and 48 hours, and launches without a
 * dialog still count toward that total. After the neutral button, two further launches three days
 * later do not prompt.
 */
package com.ralvaria.kolb_general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

// AppRater is instrumented so that its System.currentTimeMillis() reads Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralvaria.kolb_general")
public class AppRaterTest {
    /**
     * Each test gets a new activity to pass as the launching context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private boolean launch(boolean rateDialog) {
        // The platform's default app icon is passed as the dialog icon.
        return AppRater.appLaunched(activity, rateDialog, android.R.drawable.sym_def_app_icon);
    }

    private static void advance(Duration duration) {
        // Advancing the looper also advances the clock that AppRater reads.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void asksOnTheThirdLaunchOnceTwoDaysHavePassed() {
        assertFalse(launch(true));
        assertFalse(launch(true));
        // At 47 hours the third launch is still too early, so no dialog exists yet.
        advance(Duration.ofHours(47));
        assertFalse(launch(true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // One more hour makes exactly 48 hours, and the fourth launch then prompts.
        advance(Duration.ofHours(1));
        assertTrue(launch(true));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate Classic Drum", shadowOf(dialog).getTitle().toString());
    }

    // MainActivity asks for the dialog only when the user is not premium (isRkadl() false).
    @Test
    public void noPromptWhenNotAskedForButLaunchesCount() {
        launch(false);
        launch(false);
        advance(Duration.ofDays(2));
        assertFalse(launch(false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The three launches without a dialog counted, so the first launch that allows one prompts
        // at once.
        assertTrue(launch(true));
    }

    @Test
    public void neverStopsThePrompt() {
        launch(true);
        launch(true);
        advance(Duration.ofDays(2));
        assertTrue(launch(true));
        // Closes the prompt with its neutral button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        advance(Duration.ofDays(3));

        // Three days later, even after the earlier launches, neither of the next two launches
        // prompts.
        assertFalse(launch(true));
        assertFalse(launch(true));
    }
}
