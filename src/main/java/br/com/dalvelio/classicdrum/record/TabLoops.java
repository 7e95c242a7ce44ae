/*
 * Shows the loops supplied by LoopManager as a list, with each row's name, BPM and thumbnail, and
 * starts the chosen loop in MainActivity after closing the host activity. The three arrays loops,
 * loopsBpm and loopsThumbs are read once in onCreateView and are indexed by the same row position
 * in the adapter and in playLoop. A loop whose name is a substring of LOOP_UNLOCKED_INSTAGRAM
 * stays locked until its name is in the unlocked list in Preferences or isRkadl is true. Tapping a
 * locked loop opens a dialog whose Yes button records the unlock, opens Instagram and rebuilds the
 * list.
 */
package br.com.dalvelio.classicdrum.record;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.MenuActivity;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.audio.LoopManager;

public class TabLoops extends Fragment {

    private Preferences preferences;
    private ListView listLoops;
    /**
     * Matched with String.contains, so a loop name that is any substring of this value counts, not
     * only an exact match.
     */
    private final String LOOP_UNLOCKED_INSTAGRAM = "Blues 02";

    /**
     * Parallel arrays where index i of each describes the same loop; they start empty so a failed
     * load leaves them at length zero rather than null.
     */
    private String[] loops = new String[0];
    private int[] loopsBpm = new int[0];
    private int[] loopsThumbs = new int[0];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.records_tab_loops, container, false);

        try {

            loops = LoopManager.INSTANCE.getLoopsList();
            loopsBpm = LoopManager.INSTANCE.getBpmList();
            loopsThumbs = LoopManager.INSTANCE.getThumbsList();

            // The list, adapter and preferences are set up only when a context exists; otherwise
            // the bare layout is returned and preferences stays null.
            if (getContext() != null) {
                preferences = new Preferences();
                preferences.initPreferences(getContext());

                listLoops = view.findViewById(R.id.listLoops);
                listLoops.setAdapter(new XLoopsAdapter(getActivity(), R.layout.loops_row, loops));

                // Whole-row taps go through the same playLoop as the row's play area.
                listLoops.setOnItemClickListener((parent, view1, position, id) -> playLoop(position));
            }

        } catch (Exception e) {
        }

        return view;
    }

    private void playLoop(int position) {
        // The unlocked list is a ';'-separated string, and the leading ';' lets the first entry
        // match, e.g. stored "Rock 01;Blues 02;" becomes ";Rock 01;Blues 02;", which contains
        // ";Blues 02;". The dialog appears only when the loop is not in that list, isRkadl is
        // false and the name falls under LOOP_UNLOCKED_INSTAGRAM.
        if (!(";" + preferences.getLoopsUnlocked()).contains(";" + loops[position] + ";") &&
                !preferences.isRkadl() &&
                LOOP_UNLOCKED_INSTAGRAM.contains(loops[position])) {

            showRewardInstagramMessage(loops[position]);

        } else {

            // Closes the host activity first, then passes the row position to MainActivity; any
            // exception from getInstance or playLoop is swallowed.
            getActivity().finish();

            try {
                MainActivity.getInstance().playLoop(position);
            } catch (Exception e) {
            }

        }
    }

    private void showRewardInstagramMessage(String loop) {
        try {
            if (getContext() != null) {
                AlertDialog myDialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();

                myDialog.setTitle(R.string.app_name);
                myDialog.setMessage(getContext().getString(R.string.unlock_instagram));
                myDialog.setIcon(R.drawable.reward_instagram);

                // Yes stores the unlock before opening Instagram, then rebuilds the adapter so the
                // row's icon switches to play.
                myDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.dialog_yes), (dialog, whichButton) -> {
                    preferences.addLoopUnlocked(loop);
                    MenuActivity.showInstagram(getContext());
                    dialog.dismiss();

                    // getCustomView always inflates loops_row, so the layout id passed here
                    // reaches only the ArrayAdapter base class.
                    listLoops.setAdapter(new XLoopsAdapter(getActivity(), R.layout.song_row, loops));
                });

                myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.dialog_cancel), (dialog, whichButton) -> dialog.dismiss());

                myDialog.show();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Rows are built from the fragment's arrays by position rather than from the items passed in,
     * so those arrays must keep the same length and order as this item list.
     */
    class XLoopsAdapter extends ArrayAdapter<String> {
        public XLoopsAdapter(Context context, int resourceId, String[] items) {
            super(context, resourceId, items);
        }

        @NonNull
        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            return getCustomView(position, parent);
        }

        /**
         * A new row is inflated on every call without reusing convertView, and its play area
         * starts playLoop for this position.
         */
        @SuppressLint("ViewHolder")
        public View getCustomView(int position, ViewGroup parent) {
            // Inflate loops_row.xml for each row
            View row = getLayoutInflater().inflate(R.layout.loops_row, parent, false);

            TextView tvRecordName = row.findViewById(R.id.textName);
            TextView tvRecordBpm = row.findViewById(R.id.textSummary);

            LinearLayout buttonPlay = row.findViewById(R.id.imageButtonPlay);
            LinearLayout layoutButtonPlay = row.findViewById(R.id.layoutButtonPlay);
            ImageView imageThumbnail = row.findViewById(R.id.imageThumbnail);

            layoutButtonPlay.setOnClickListener(view -> playLoop(position));

            imageThumbnail.setImageResource(loopsThumbs[position]);
            tvRecordName.setText(loops[position]);
            tvRecordBpm.setText(loopsBpm[position] + " BPM");

            // Icon choice follows the same lock test as playLoop: the play icon when unlocked or
            // when isRkadl is true, the Instagram icon for the Instagram loop, otherwise the
            // reward button.
            if ((";" + preferences.getLoopsUnlocked()).contains(";" + loops[position] + ";") || preferences.isRkadl()) {
                buttonPlay.setBackgroundResource(R.drawable.ic_play);
            } else if (LOOP_UNLOCKED_INSTAGRAM.contains(loops[position])) {
                buttonPlay.setBackgroundResource(R.drawable.reward_instagram);
            } else {
                buttonPlay.setBackgroundResource(R.drawable.bt_reward);
            }

            return row;
        }
    }

}
