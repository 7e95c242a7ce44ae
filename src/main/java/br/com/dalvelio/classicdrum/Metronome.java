package br.com.dalvelio.classicdrum;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import br.com.dalvelio.classicdrum.audio.SoundManager;

/**
 * Clicks at the tempo and beats per bar saved in the preferences (read on start): the head click
 * on the first beat of each bar, the normal click on the others.
 */
public class Metronome implements Runnable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Preferences preferences;
	private boolean playing;
	private int beat;
	private long interval;
	private long next;

	public Metronome(Context context, Preferences preferences) {
		this.preferences = preferences;
	}

	public void start() {
		stop();
		playing = true;
		beat = 0;
		interval = 60000L / preferences.getMetronomeBpm();
		next = SystemClock.uptimeMillis();
		run();
	}

	@Override
	public void run() {
		SoundManager.INSTANCE.playMetro(beat == 0);
		beat = (beat + 1) % Math.max(1, preferences.getMetronomeBeats());
		next += interval;
		handler.postAtTime(this, next);
	}

	public void stop() {
		playing = false;
		handler.removeCallbacks(this);
	}

	public boolean isPlaying() {
		return playing;
	}
}
