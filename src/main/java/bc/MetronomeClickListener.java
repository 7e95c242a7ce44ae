/*
 * Handles clicks on the metronome screen by a kind fixed when the listener is built: kind 0 closes
 * the activity, and any other kind is saved as the beat count before the activity is asked to
 * redraw its beat selection.
 */
package bc;

import android.view.View;

import com.ralvaria.kolb_general.records.MetronomeActivity;

import settings.SettingsStore;

/** Kind 0: the toolbar's back closes the screen; kinds 1 to 4: beats per bar. */
public class MetronomeClickListener implements View.OnClickListener {
    private final MetronomeActivity activity;
    /**
     * Any non-zero kind is stored as the beat count itself, so a listener built with kind 3 saves
     * 3 beats per bar.
     */
    private final int kind;

    public MetronomeClickListener(MetronomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        SettingsStore.get(activity).setBeats(kind);
        activity.updateBeatSelection();
    }
}
