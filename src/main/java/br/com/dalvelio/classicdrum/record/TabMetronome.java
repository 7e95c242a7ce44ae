/*
 * Lets the user set the metronome tempo and the beats per bar, saves each change to Preferences at
 * once, and starts the metronome in MainActivity. The tempo comes from a NumberPicker limited to
 * MIN..MAX or from tapping a pad, where the gap between two taps is turned into BPM, and lastTap
 * carries the previous tap time between touches. Four beat buttons store 1 to 4 beats, and
 * refreshBeats marks the stored count as selected. Start closes the host activity, then starts the
 * metronome when isRkadl is true or the build is free, and otherwise asks MainActivity to offer
 * the premium version.
 */
package br.com.dalvelio.classicdrum.record;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.dalvelio.classicdrum.BuildConfig;
import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.audio.SoundManager;

import java.util.Calendar;

public class TabMetronome extends Fragment {

    Preferences preferences;
    NumberPicker pickerBpm;
    /**
     * Tempo range in BPM, used both as the picker limits and to clamp tapped tempos.
     */
    private static int MAX = 400;
    private static int MIN = 40;
    /**
     * Time of the previous tap in milliseconds; zero until the first tap.
     */
    private long lastTap = 0;
    LinearLayout layoutBeat1;
    LinearLayout layoutBeat2;
    LinearLayout layoutBeat3;
    LinearLayout layoutBeat4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.records_tab_metronome, container, false);
        try {

            // Views and listeners are wired only when a context exists; otherwise the plain layout
            // is returned and preferences stays null.
            if (getContext() != null) {
                preferences = new Preferences();
                preferences.initPreferences(getContext());

                pickerBpm = view.findViewById(R.id.pickerBpm);
                pickerBpm.setMinValue(MIN);
                pickerBpm.setMaxValue(MAX);
                // Keeps the picker's text field from taking focus, so the value is changed with
                // the wheel rather than typed.
                pickerBpm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                pickerBpm.setWrapSelectorWheel(false);
                // With wrapping off, NumberPicker clamps a stored tempo outside 40..400 to the
                // nearest limit.
                pickerBpm.setValue(preferences.getMetronomeBpm());

                LinearLayout layoutTap = view.findViewById(R.id.layoutTap);
                layoutTap.setOnTouchListener((v, event) -> {
                    // Only the press counts as a tap, and returning true for every event keeps the
                    // whole gesture with this listener.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        try {
                            SoundManager.INSTANCE.playMetro(false);
                        } catch (Exception ignored) {
                        }

                        layoutTap.setBackgroundResource(R.drawable.fundo_hover_canto_redondo);
                        layoutTap.requestLayout();

                        long now = currentMillis();
                        long diff = now - lastTap;
                        // Division is done on long integers before conversion to float: taps 500
                        // ms apart give 120, and 700 ms give 85 (85.7 truncated). The first tap is
                        // measured from zero, so the huge gap yields 0, falls under MIN and is
                        // ignored. Gaps longer than 1500 ms also give less than 40 and leave the
                        // picker unchanged.
                        float bpm = 60000 / diff;
                        if (bpm < MIN) {
                            // ignore...
                        } else if (bpm > MAX) {
                            pickerBpm.setValue(MAX);
                            preferences.setMetronomeBpm(pickerBpm.getValue());
                        } else {
                            pickerBpm.setValue(Math.round(bpm));
                            preferences.setMetronomeBpm(pickerBpm.getValue());
                        }
                        // Updated even when the tempo was ignored, so each tap is measured against
                        // the one just before it.
                        lastTap = now;

                        Handler handler = new Handler();
                        // Restores the pad background 100 ms after the press, which gives a short
                        // flash.
                        handler.postDelayed(() -> layoutTap.setBackgroundResource(R.drawable.fundo_selected_canto_redondo), 100);

                    }
                    return true;
                });

                pickerBpm.setOnValueChangedListener((picker, oldVal, newVal) -> preferences.setMetronomeBpm(pickerBpm.getValue()));

                layoutBeat1 = view.findViewById(R.id.layoutBeat1);
                layoutBeat1.setOnClickListener(v -> {
                    preferences.setMetronomeBeats(1);
                    refreshBeats();
                });

                layoutBeat2 = view.findViewById(R.id.layoutBeat2);
                layoutBeat2.setOnClickListener(v -> {
                    preferences.setMetronomeBeats(2);
                    refreshBeats();
                });

                layoutBeat3 = view.findViewById(R.id.layoutBeat3);
                layoutBeat3.setOnClickListener(v -> {
                    preferences.setMetronomeBeats(3);
                    refreshBeats();
                });

                layoutBeat4 = view.findViewById(R.id.layoutBeat4);
                layoutBeat4.setOnClickListener(v -> {
                    preferences.setMetronomeBeats(4);
                    refreshBeats();
                });

                refreshBeats();

                LinearLayout layoutStart = view.findViewById(R.id.layoutStart);
                layoutStart.setOnClickListener(v -> {
                    getActivity().finish();

                    try {
                        // The host activity is already finished by this point, so both branches
                        // run after it closes.
                        if (preferences.isRkadl() || BuildConfig.IS_FREE) {
                            MainActivity.getInstance().startMetronome();
                        } else {
                            MainActivity.getInstance().buyPremiumVersion();
                        }
                    } catch (Exception ignored) { }

                });

            }

        } catch (Exception e) {
        }

        return view;
    }

    private long currentMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Clears all four selections, then selects the stored count; a stored value outside 1..4
     * leaves none selected.
     */
    private void refreshBeats() {
        layoutBeat1.setSelected(false);
        layoutBeat2.setSelected(false);
        layoutBeat3.setSelected(false);
        layoutBeat4.setSelected(false);
        switch (preferences.getMetronomeBeats()) {
            case 1:
                layoutBeat1.setSelected(true);
                break;
            case 2:
                layoutBeat2.setSelected(true);
                break;
            case 3:
                layoutBeat3.setSelected(true);
                break;
            case 4:
                layoutBeat4.setSelected(true);
                break;
        }
    }
}
