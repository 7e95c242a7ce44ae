/*
 * Turns presses on a pad into a tempo. Each ACTION_DOWN plays the tick, flashes the layout's
 * background and measures the time since the activity's lastTapTime, which this listener both
 * reads and overwrites. A gap in range sets the activity's bpmPicker and then saves the picker's
 * value to SettingsStore.
 */
package bc;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import br.com.dalvelio.classicdrum.R;

import com.ralvaria.kolb_general.records.MetronomeActivity;

import settings.SettingsStore;

/** Tap tempo: each tap ticks, and the gap since the last tap (40 to 400 bpm) sets the tempo. */
public class TapTouchListener implements View.OnTouchListener {
    private final MetronomeActivity activity;
    private final SoundPool pool;
    private final int tick;
    private final LinearLayout layout;

    public TapTouchListener(MetronomeActivity activity, SoundPool pool, int tick, LinearLayout layout) {
        this.activity = activity;
        this.pool = pool;
        this.tick = tick;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions are still consumed, so a press counts as exactly one tap.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
        pool.play(tick, 1f, 1f, 1, 0, 1f);
        layout.setBackgroundResource(R.drawable.fundo_hover_canto_redondo);
        // The hover background is swapped back after 100 ms.
        layout.postDelayed(() -> layout.setBackgroundResource(R.drawable.fundo_selected_canto_redondo), 100);
        long now = SystemClock.uptimeMillis();
        long gap = now - activity.lastTapTime;
        activity.lastTapTime = now;
        // The division is integer division: 500 ms gives 120 bpm, 1500 ms gives exactly 40 and is
        // kept, and 1501 ms gives 39 and is ignored; gaps under 150 ms give more than 400 and are
        // capped at 400.
        if (gap > 0 && 60000 / gap >= 40) {
            activity.bpmPicker.setValue((int) Math.min(400, 60000 / gap));
            // The tempo is read back from the picker, so the saved value is the one the picker
            // shows.
            SettingsStore.get(activity).setBpm(activity.bpmPicker.getValue());
        }
        return true;
    }
}
