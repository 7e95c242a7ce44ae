/*
 * Edits the volume, pan and pitch of one drum pad, picked by the "nota" intent extra, through
 * three seek bars. onCreate loads that pad's saved values from Preferences into the bars. Each
 * bar's listener then writes its offset progress back through the pad's own setter, asks
 * SoundManager to reload its preferences, and redraws the labels through refreshMixer. Touching
 * the play area plays the pad so each change can be heard. The static safe margin, set through
 * setSafeMargin, pads the screen's sides when it is above zero at creation time.
 */
package br.com.dalvelio.classicdrum;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.dalvelio.classicdrum.audio.SoundId;
import br.com.dalvelio.classicdrum.audio.SoundManager;

public class MixerActivity extends AppCompatActivity {

    private Preferences preferences;
    private SeekBar seekVolume, seekPan, seekPitch;
    private TextView textVolume, textPan, textPitch;
    /**
     * Sound id of the pad being edited; it stays 0 when the extra is absent. Every listener and
     * the load switch call SoundId.fromId on it, so they all read and write the same pad.
     */
    private int nota = 0;
    /**
     * Static, so one value is shared by every instance; 0 or below means no side padding is
     * applied.
     */
    private static int safeMargin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //preferences
        preferences = new Preferences();
        // Must run before any getter or setter below, because every listener and the load switch
        // go through this object.
        preferences.initPreferences(getApplicationContext());

        //fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Support for display cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Lets the window draw into the cutout area on the short edges; any exception is
                // swallowed, and the screen then opens without this mode.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception e) { }
        }

        //full screen
        onWindowFocusChanged(true);

        // Has to come before the findViewById calls below, which look up views inside this layout.
        setContentView(R.layout.mixer);

        //device rotate
        if (preferences != null && !preferences.isDeviceRotate()) {
            // Locks the screen to landscape only when rotation is turned off in the preferences;
            // otherwise the orientation is left free.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow just closes the mixer and returns to the screen that opened it.
        toolbar.setNavigationOnClickListener(v -> finish());

        //safe margin, cutout
        if (MixerActivity.safeMargin > 0) {
            try {
                // The same margin is applied on both left and right, to the toolbar and to the
                // main layout, so both clear a cutout on either side.
                toolbar.setPadding(safeMargin, 0, safeMargin, 0);
                LinearLayout layoutGeral = findViewById(R.id.layoutGeral);
                layoutGeral.setPadding(safeMargin, 0, safeMargin, 0);
            } catch (Exception e) { }
        }

        //receive nota
        Intent intent = getIntent();
        // Read once here; if a different pad is wanted, the caller starts the activity again with
        // a new extra.
        nota = intent.getIntExtra("nota", 0);

        //play
        LinearLayout layoutPlay = findViewById(R.id.layoutPlay);
        // Plays only on ACTION_DOWN, so one press gives one hit rather than one per move or
        // release. Returning false leaves the event unconsumed.
        layoutPlay.setOnTouchListener((view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                SoundManager.INSTANCE.play(SoundId.fromId(this.nota));
            }
            return false;
        });

        // Resources
        seekVolume = findViewById(R.id.seekBarVolume);
        seekPan = findViewById(R.id.seekBarPan);
        seekPitch = findViewById(R.id.seekBarPitch);
        textVolume = findViewById(R.id.textVolume);
        textPan = findViewById(R.id.textPan);
        textPitch = findViewById(R.id.textPitch);

        // Listeners
        seekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is stored as the volume. If fromId returns a sound not listed
                // here, nothing is stored, but the reset and label refresh below still run.
                switch (SoundId.fromId(nota)){
                    case CRASH_L: preferences.setPadCrashlVolume(seekBar.getProgress()); break;
                    case CRASH_M: preferences.setPadCrashmVolume(seekBar.getProgress()); break;
                    case CRASH_R: preferences.setPadCrashrVolume(seekBar.getProgress()); break;
                    case RIDE: preferences.setPadRideVolume(seekBar.getProgress()); break;
                    case CLOSE_HH: preferences.setPadClosehhVolume(seekBar.getProgress()); break;
                    case OPEN_HH: preferences.setPadOpenhhVolume(seekBar.getProgress()); break;
                    case TOM_1: preferences.setPadTom1Volume(seekBar.getProgress()); break;
                    case TOM_2: preferences.setPadTom2Volume(seekBar.getProgress()); break;
                    case FLOOR: preferences.setPadFloorVolume(seekBar.getProgress()); break;
                    case KICK: preferences.setPadKickVolume(seekBar.getProgress()); break;
                    case SNARE: preferences.setPadSnareVolume(seekBar.getProgress()); break;
                    case ACESSORY_1: preferences.setPadAcessory1Volume(seekBar.getProgress()); break;
                    case ACESSORY_2: preferences.setPadAcessory2Volume(seekBar.getProgress()); break;
                }
                // Reloading after each write makes the next play use the new value; refreshMixer
                // then updates the text next to the bars.
                SoundManager.INSTANCE.resetPreferences();
                refreshMixer();
            }
        });
        seekPan.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (SoundId.fromId(nota)){
                    // Pan is stored centred on zero: progress 100 stores 0, progress 30 stores -70
                    // and progress 150 stores 50.
                    case CRASH_L: preferences.setPadCrashlPan(seekBar.getProgress() - 100); break;
                    case CRASH_M: preferences.setPadCrashmPan(seekBar.getProgress() - 100); break;
                    case CRASH_R: preferences.setPadCrashrPan(seekBar.getProgress() - 100); break;
                    case RIDE: preferences.setPadRidePan(seekBar.getProgress() - 100); break;
                    case CLOSE_HH: preferences.setPadClosehhPan(seekBar.getProgress() - 100); break;
                    case OPEN_HH: preferences.setPadOpenhhPan(seekBar.getProgress() - 100); break;
                    case TOM_1: preferences.setPadTom1Pan(seekBar.getProgress() - 100); break;
                    case TOM_2: preferences.setPadTom2Pan(seekBar.getProgress() - 100); break;
                    case FLOOR: preferences.setPadFloorPan(seekBar.getProgress() - 100); break;
                    case KICK: preferences.setPadKickPan(seekBar.getProgress() - 100); break;
                    case SNARE: preferences.setPadSnarePan(seekBar.getProgress() - 100); break;
                    case ACESSORY_1: preferences.setPadAcessory1Pan(seekBar.getProgress() - 100); break;
                    case ACESSORY_2: preferences.setPadAcessory2Pan(seekBar.getProgress() - 100); break;
                }
                SoundManager.INSTANCE.resetPreferences();
                refreshMixer();
            }
        });
        seekPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (SoundId.fromId(nota)){
                    // Pitch is stored centred on zero: progress 12 stores 0, progress 19 stores 7
                    // and progress 5 stores -7.
                    case CRASH_L: preferences.setPadCrashlPitch(seekBar.getProgress() - 12); break;
                    case CRASH_M: preferences.setPadCrashmPitch(seekBar.getProgress() - 12); break;
                    case CRASH_R: preferences.setPadCrashrPitch(seekBar.getProgress() - 12); break;
                    case RIDE: preferences.setPadRidePitch(seekBar.getProgress() - 12); break;
                    case CLOSE_HH: preferences.setPadClosehhPitch(seekBar.getProgress() - 12); break;
                    case OPEN_HH: preferences.setPadOpenhhPitch(seekBar.getProgress() - 12); break;
                    case TOM_1: preferences.setPadTom1Pitch(seekBar.getProgress() - 12); break;
                    case TOM_2: preferences.setPadTom2Pitch(seekBar.getProgress() - 12); break;
                    case FLOOR: preferences.setPadFloorPitch(seekBar.getProgress() - 12); break;
                    case KICK: preferences.setPadKickPitch(seekBar.getProgress() - 12); break;
                    case SNARE: preferences.setPadSnarePitch(seekBar.getProgress() - 12); break;
                    case ACESSORY_1: preferences.setPadAcessory1Pitch(seekBar.getProgress() - 12); break;
                    case ACESSORY_2: preferences.setPadAcessory2Pitch(seekBar.getProgress() - 12); break;
                }
                SoundManager.INSTANCE.resetPreferences();
                refreshMixer();
            }
        });

        // load saved values
        int volume = 0, pan = 0, pitch = 0;
        // Picks the three saved values of the current pad; for an unlisted sound all three stay 0.
        switch (SoundId.fromId(nota)){
            case CRASH_L: volume = preferences.getPadCrashlVolume(); pan = preferences.getPadCrashlPan(); pitch = preferences.getPadCrashlPitch(); break;
            case CRASH_M: volume = preferences.getPadCrashmVolume(); pan = preferences.getPadCrashmPan(); pitch = preferences.getPadCrashmPitch(); break;
            case CRASH_R: volume = preferences.getPadCrashrVolume(); pan = preferences.getPadCrashrPan(); pitch = preferences.getPadCrashrPitch(); break;
            case RIDE: volume = preferences.getPadRideVolume(); pan = preferences.getPadRidePan(); pitch = preferences.getPadRidePitch(); break;
            case CLOSE_HH: volume = preferences.getPadClosehhVolume(); pan = preferences.getPadClosehhPan(); pitch = preferences.getPadClosehhPitch(); break;
            case OPEN_HH: volume = preferences.getPadOpenhhVolume(); pan = preferences.getPadOpenhhPan(); pitch = preferences.getPadOpenhhPitch(); break;
            case TOM_1: volume = preferences.getPadTom1Volume(); pan = preferences.getPadTom1Pan(); pitch = preferences.getPadTom1Pitch(); break;
            case TOM_2: volume = preferences.getPadTom2Volume(); pan = preferences.getPadTom2Pan(); pitch = preferences.getPadTom2Pitch(); break;
            case FLOOR: volume = preferences.getPadFloorVolume(); pan = preferences.getPadFloorPan(); pitch = preferences.getPadFloorPitch(); break;
            case KICK: volume = preferences.getPadKickVolume(); pan = preferences.getPadKickPan(); pitch = preferences.getPadKickPitch(); break;
            case SNARE: volume = preferences.getPadSnareVolume(); pan = preferences.getPadSnarePan(); pitch = preferences.getPadSnarePitch(); break;
            case ACESSORY_1: volume = preferences.getPadAcessory1Volume(); pan = preferences.getPadAcessory1Pan(); pitch = preferences.getPadAcessory1Pitch(); break;
            case ACESSORY_2: volume = preferences.getPadAcessory2Volume(); pan = preferences.getPadAcessory2Pan(); pitch = preferences.getPadAcessory2Pitch(); break;
        }
        // setProgress fires onProgressChanged when the value differs from the bar's current one.
        // That listener writes the same value back and refreshes.
        seekVolume.setProgress(volume);
        // Reverses the offsets used by the listeners: a saved pan of -70 becomes progress 30, and
        // a saved pitch of 7 becomes progress 19.
        seekPan.setProgress(pan + 100);
        seekPitch.setProgress(pitch + 12);

        //reset mixer
        SoundManager.INSTANCE.resetPreferences();
        // Covers the case where no setProgress call changed a bar, which fires no listener;
        // without it the labels would stay unset.
        refreshMixer();
    }

    /**
     * Reapplies the immersive flags whenever the window regains focus, because the system bars can
     * come back while focus is lost. onCreate also calls this directly with true.
     */
    @Override
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Turns the bars' progress into label text without touching the preferences. Volume is shown
     * as progress plus 10, so progress 50 shows "60".
     */
    private void refreshMixer() {
        int volume = seekVolume.getProgress() + 10;
        textVolume.setText(volume + "");

        int pan = seekPan.getProgress();
        if (pan < 100) { //left
            // Distance from centre towards the left: progress 30 gives |30 - 100| = 70, shown as
            // "L70".
            pan = Math.abs(pan - 100);
            textPan.setText("L" + pan);
        } else if (pan > 100) { //right
            // Progress 150 shows "R50", and exactly 100 falls through to "C".
            textPan.setText("R" + (pan - 100));
        } else { //center
            textPan.setText("C");
        }

        // Same offset as the pitch listener: progress 19 shows "7" and progress 5 shows "-7".
        int pitch = seekPitch.getProgress() - 12;
        textPitch.setText(pitch + "");
    }

    /**
     * Only affects activities created afterwards, since the padding is applied once in onCreate.
     */
    public static void setSafeMargin(int safeMargin) {
        MixerActivity.safeMargin = safeMargin;
    }
}
