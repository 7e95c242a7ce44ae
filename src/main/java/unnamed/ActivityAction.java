/*
 * Runs one of several MainActivity tasks as a no-argument callback, picked by the type byte fixed
 * at construction. Types 0 to 4 each return Unit: bump a usage counter, start billing once,
 * register a listener and launch a coroutine when a setting is off, refresh, or post a runnable to
 * the UI thread. Any other type plays a note through the drum pad's player, unless sound is
 * paused, and returns null.
 */
package unnamed;

import android.util.Log;

import br.com.dalvelio.classicdrum.MainActivity;

public final class ActivityAction implements Action0 {
    public final byte type;
    public final MainActivity activity;

    public ActivityAction(MainActivity mainActivity, byte b) {
        this.type = b;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        byte b = this.type;
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case (byte) 0:
                UsageCounters.increment(mainActivity, "kit_change_count");
                return unit;
            case (byte) 1:
                Log.e("xxx", "BILLING: startBilling");
                // Billing starts only while no client exists; an existing client and an active job
                // both end at the 'already started' log.
                if (mainActivity.billingClient == null) {
                    Job billingJob = mainActivity.billingJob;
                    // only start a new billing job when none is running
                    if (billingJob == null || !billingJob.isActive()) {
                        // Storing the job lets a later call see it as active, so it does not
                        // launch a second one.
                        mainActivity.billingJob = CoroutineLaunch.launch(LifecycleScopes.of(mainActivity), null, null, new MainActivityCoroutine(mainActivity, null, (byte) 4), 3);
                        return unit;
                    }
                }
                Log.e("xxx", "BILLING: already started");
                return unit;
            case (byte) 2:
                // When the setting is enabled, nothing is launched or registered.
                if (!AppSettings.Companion.get(mainActivity).isEnabled()) {
                    CoroutineLaunch.launch(LifecycleScopes.of(mainActivity), MainDispatcherHolder.dispatcher.immediate, null, new MainActivityDispatchCoroutine(mainActivity, null, (byte) 0), 2);
                    MainActivityListener listener = new MainActivityListener(mainActivity, (byte) 0);
                    mainActivity.getEventSource().listeners.add(listener);
                }
                return unit;
            case (byte) 3:
                mainActivity.refresh();
                return unit;
            case (byte) 4:
                mainActivity.runOnUiThread(new MainActivityRunnable(mainActivity, (byte) 4));
                return unit;
            default:
                DrumPadLayout drumPadLayout = mainActivity.drumPadLayout;
                if (drumPadLayout != null) {
                    NotePlayer notePlayer = drumPadLayout.notePlayer;
                    if (notePlayer != null && !mainActivity.soundPaused) {
                        // Any exception from playback is swallowed, so a failing note never
                        // reaches the caller.
                        try {
                            notePlayer.playNote();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Unlike every other branch, this one returns null instead of Unit.
                return null;
        }
    }
}
