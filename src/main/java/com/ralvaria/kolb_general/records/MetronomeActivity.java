/*
 * Runs a metronome screen. On the first start it wires the toolbar, a BPM picker limited to
 * 40–400, a tap area that plays a loaded tick sound, four beat-count options and a start control
 * to listener objects, each of which is given this activity. The beat options mirror a beat count
 * stored in settings, and updateBeatSelection re-marks them from that value. The sound pool
 * created in onStart is released in onDestroy.
 */
package com.ralvaria.kolb_general.records;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;

import bc.MetronomeClickListener;
import bc.TapTouchListener;
import bc.BpmChangeListener;
import bc.StartClickListener;

import br.com.dalvelio.classicdrum.R;

import unnamed.BaseActivity;

import fc.WindowHelper;

import settings.SettingsStore;

public class MetronomeActivity extends BaseActivity {

    /**
     * Guards the one-time wiring, since onStart runs each time the activity becomes visible;
     * without it, a new SoundPool and new listeners would be created on every start.
     */
    public boolean initialized = false;

    public static final int DEFAULT_BEAT = 0;

    public NumberPicker bpmPicker;
    public Toolbar mToolbar;

    public LinearLayout beat1Layout;
    public LinearLayout beat2Layout;
    public LinearLayout beat3Layout;
    public LinearLayout beat4Layout;

    public long lastTapTime = 0L;

    private SoundPool sndPool;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.records_metronome);
        WindowHelper.apply(getWindow());
        // Tablets keep their orientation, and all other devices are locked to landscape.
        if (!SettingsStore.get(this).isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (initialized == false) {
            initialized = true;

            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);

            mToolbar.setNavigationOnClickListener(new MetronomeClickListener(this, 0));

            // Title shown with only its first letter in upper case
            StringBuilder sb = new StringBuilder(getString(R.string.metronome_title).toLowerCase());
            // For example, a title "ABC DEF" becomes "Abc def". An empty title string would throw
            // here.
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            mToolbar.setTitle(sb.toString());

            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);

            int mPadding = SettingsStore.get(this).getPadding();
            // Padding is applied only when the stored value is positive, and any failure while
            // applying it is ignored.
            if (mPadding > 0) {
                try {
                    mToolbar.setPadding(mPadding, 0, mPadding, 0);
                }
                catch (Exception ignored) {
                }
            }

            bpmPicker = (NumberPicker) findViewById(R.id.pickerBpm);
            bpmPicker.setMinValue(40);
            bpmPicker.setMaxValue(400);
            // Keeps the picker's text field from taking focus, so the value changes only through
            // the wheel.
            bpmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            bpmPicker.setWrapSelectorWheel(false);
            // Wrapping is disabled first so that a stored BPM outside 40–400 is clamped to the
            // nearest bound rather than wrapped.
            bpmPicker.setValue(SettingsStore.get(this).getBpm());

            LinearLayout layoutTap = (LinearLayout) findViewById(R.id.layoutTap);
            // Allows at most two sounds at once on the music stream. load returns a sound ID at
            // once, while the sample loads in the background.
            sndPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            int sndTick = sndPool.load(this, R.raw.metronome, 1);

            layoutTap.setOnTouchListener(new TapTouchListener(this, sndPool, sndTick, layoutTap));

            bpmPicker.setOnValueChangedListener(new BpmChangeListener(this));

            beat1Layout = (LinearLayout) findViewById(R.id.layoutBeat1);
            beat1Layout.setOnClickListener(new MetronomeClickListener(this, 1));

            beat2Layout = (LinearLayout) findViewById(R.id.layoutBeat2);
            beat2Layout.setOnClickListener(new MetronomeClickListener(this, 2));

            beat3Layout = (LinearLayout) findViewById(R.id.layoutBeat3);
            beat3Layout.setOnClickListener(new MetronomeClickListener(this, 3));

            beat4Layout = (LinearLayout) findViewById(R.id.layoutBeat4);
            beat4Layout.setOnClickListener(new MetronomeClickListener(this, 4));

            updateBeatSelection();

            LinearLayout layoutStart = (LinearLayout) findViewById(R.id.layoutStart);
            layoutStart.setOnClickListener(new StartClickListener(this, 0));
        }

        // Runs outside the guard, so the premium banner is checked again on every start.
        if (SettingsStore.get(this).isPremium()) {
            findViewById(R.id.premiumVersion).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // sndPool is null if onStart never ran, and it is set to null afterwards so it cannot be
        // released twice.
        if (sndPool != null) {
            sndPool.release();
            sndPool = null;
        }
        super.onDestroy();
    }

    public final void updateBeatSelection() {
        // All four options are cleared first so that at most one stays selected.
        beat1Layout.setSelected(false);
        beat2Layout.setSelected(false);
        beat3Layout.setSelected(false);
        beat4Layout.setSelected(false);

        SettingsStore settings = SettingsStore.get(this);
        // Defaults to 4 when nothing is stored. A stored value outside 1–4 leaves no option
        // selected.
        int oldBeat = settings.preferences.getInt(settings.keyPrefix + ".metronomebeats", 4);

        switch (oldBeat) {
            case 1:
                beat1Layout.setSelected(true);
                break;
            case 2:
                beat2Layout.setSelected(true);
                break;
            case 3:
                beat3Layout.setSelected(true);
                break;
            case 4:
                beat4Layout.setSelected(true);
                break;
        }
    }

}
