/*
 * Writes every value the tempo wheel reports straight to SettingsStore, so the saved bpm follows
 * each step of the wheel; the old value is not used.
 */
package bc;

import android.widget.NumberPicker;

import com.ralvaria.kolb_general.records.MetronomeActivity;

import settings.SettingsStore;

/** Saves the tempo as the wheel turns. */
public class BpmChangeListener implements NumberPicker.OnValueChangeListener {
    private final MetronomeActivity activity;

    public BpmChangeListener(MetronomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        SettingsStore.get(activity).setBpm(newVal);
    }
}
