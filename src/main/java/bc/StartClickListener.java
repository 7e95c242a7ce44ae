package bc;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import br.com.dalvelio.classicdrum.R;

import com.ralvaria.kolb_general.records.MetronomeActivity;

import settings.SettingsStore;

/**
 * Start/stop of the metronome screen. Premium users hear the click at the saved tempo, a higher
 * one on the first beat of each bar; others get the premium screen. It stops on a second click
 * or when the screen goes away.
 */
public class StartClickListener implements View.OnClickListener, Runnable {
    private final MetronomeActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public SoundPool pool;
    private int tick;
    private int beat;
    private int beats;
    private long interval;
    private long next;
    private View button;

    public StartClickListener(MetronomeActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        button = v;
        if (v.isSelected()) {
            stop();
            return;
        }
        SettingsStore settings = SettingsStore.get(activity);
        if (!settings.isPremium()) {
            activity.startActivity(new Intent().setClassName(activity, "br.com.dalvelio.classicdrum.PremiumVersionActivity"));
            return;
        }
        if (pool == null) {
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            tick = pool.load(activity, R.raw.metronome, 1);
        }
        v.setSelected(true);
        beat = 0;
        beats = Math.max(1, settings.getBeats());
        interval = 60000L / settings.getBpm();
        next = SystemClock.uptimeMillis();
        run();
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            stop();
            return;
        }
        pool.play(tick, 1f, 1f, 1, 0, beat == 0 ? 1.5f : 1f);
        beat = (beat + 1) % beats;
        next += interval;
        handler.postAtTime(this, next);
    }

    private void stop() {
        handler.removeCallbacks(this);
        button.setSelected(false);
    }
}
