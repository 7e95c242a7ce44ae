/*
 * Shows the lesson list as a pager page, lets the user sort it, and starts a lesson on the main
 * activity. Each lesson is a semicolon-separated string: field 0 is the display name, field 1 the
 * star level, and field 3 the thumbnail drawable name. onCreateView loads and sorts the list and
 * binds XLessonsAdapter. A list tap or a row button calls play, which either shows the YouTube
 * unlock dialog or closes the screen and hands the lesson to MainActivity. The options menu opens
 * a sort choice, stores it in preferences, then re-sorts and rebinds the list.
 */
package br.com.dalvelio.classicdrum.record;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.MenuActivity;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;

import com.ralvaria.kolb_general.DialogHelper;

import java.util.Arrays;
import java.util.Comparator;

public class TabLessons extends Fragment {
    /**
     * Matched with contains, so any lesson whose name includes this text is gated.
     */
    private final String LESSON_UNLOCKED_YOUTUBE = "Basic 02";
    private ListView listLessons;
    private Preferences preferences;
    /**
     * Both arrays start empty so the list and the sort dialog still have arrays if loading fails.
     */
    private String[] lessons = new String[0];
    private String[] sortLessons = new String[0];

    public TabLessons() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.records_tab_lessons, container, false);
        listLessons = v.findViewById(R.id.listLessons);

        // A failure here leaves lessons or the sort labels empty, and the view is still returned.
        try {
            lessons = MainActivity.getInstance().getRecordManager().getLessonsList();
            sortLessons = getResources().getStringArray(R.array.sortLessons);
        } catch (Exception ignored) {
        }

        try {
            // Preferences, the menu and the list binding all need a context. Without one, the view
            // is returned with no adapter set.
            if (getContext() != null) {
                preferences = new Preferences();
                preferences.initPreferences(getContext());
                setHasOptionsMenu(true);

                // Sorting must come before binding, because the adapter and the click listener
                // both index the same lessons array by position.
                sortLessons();

                listLessons.setAdapter(new XLessonsAdapter(getContext(), R.layout.lesson_row, lessons));
                listLessons.setOnItemClickListener((parent, convertView, position, id) -> play(lessons[position]));
            }
        } catch (Exception ignored) {
        }

        return v;
    }

    private void play(String lesson) {
        // Only the YouTube reward lesson is gated; every other lesson plays directly
        if (!preferences.getLessonsUnlocked().contains(capturaNome(lesson)) && !preferences.isRkadl()
                && capturaNome(lesson).contains(LESSON_UNLOCKED_YOUTUBE)) {
            // The dialog receives the bare name, which is the form checked against
            // getLessonsUnlocked.
            showRewardYoutubeMessage(capturaNome(lesson));
            return;
        }

        // The screen is finished before playback starts, so the user returns to the main activity.
        // A playback failure is swallowed after the screen has already closed.
        getActivity().finish();

        try {
            MainActivity.getInstance().playLesson(lesson);
        } catch (Exception ex) {
        }
    }

    private String capturaNome(String lesson) {
        // The name is the text before the first semicolon; a string without one is returned whole.
        String[] varSS = lesson.split(";");
        return varSS[0];
    }

    private void showRewardYoutubeMessage(String lessonName) {
        try {
            if (getContext() != null) {
                final AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();
                dialog.setTitle(R.string.app_name);
                dialog.setMessage(getContext().getString(R.string.unlock_youtube));
                dialog.setIcon(R.drawable.reward_youtube);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.dialog_yes), (innerDialog, id) -> {
                    // The lesson is unlocked before YouTube opens, so it becomes playable whether
                    // or not the video is watched. The list is then rebuilt so the row icon
                    // switches to the unlocked cell.
                    preferences.addLessonUnlocked(lessonName);
                    MenuActivity.showYoutube(getContext());
                    innerDialog.dismiss();
                    listLessons.setAdapter(new XLessonsAdapter(getActivity(), R.layout.lesson_row, lessons));
                });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.dialog_cancel), (innerDialog, id) -> innerDialog.dismiss());
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    private void sortLessons() {
        // Compares field 1 when difficulty order is set, otherwise field 0. Both are compared as
        // text, so a level "10" would sort before "2". The preference is read on every comparison.
        Comparator<String> sortRecords = (s1, s2) -> {
            String[] ss1 = s1.split(";");
            String[] ss2 = s2.split(";");
            int index = preferences.isLessonsSotedByDificult() ? 1 : 0;
            return ss1[index].compareTo(ss2[index]);
        };

        Arrays.sort(lessons, sortRecords);
    }

    // OPTION MENU /////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // The single item from the shared menu resource is retitled and given a new icon to act as
        // the sort button.
        MenuItem itemShuffle = menu.findItem(R.id.menuitem);
        itemShuffle.setTitle(R.string.record_sort);
        itemShuffle.setIcon(R.drawable.ic_sort);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens the sort dialog, and the method returns true to mark it handled.
        try {
            if (getContext() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
                builder.setTitle(R.string.record_sort_by);

                builder.setItems(sortLessons, (dialog, which) -> {
                    dialog.dismiss();
                    // Option 0 selects difficulty order; every other option selects name order.
                    switch (which) {
                        case 0:
                            preferences.setLessonsSotedByDificult(true);
                            break;
                        default:
                            preferences.setLessonsSotedByDificult(false);
                            break;
                    }

                    sortLessons();
                    listLessons.setAdapter(new XLessonsAdapter(getActivity(), R.layout.lesson_row, lessons));
                });

                AlertDialog dialog = builder.create();
                DialogHelper.showDialogImmersive(dialog, getActivity());
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    /**
     * Inflates a fresh row on every call, ignoring convertView, and reads the fragment's lessons
     * array directly by position.
     */
    public class XLessonsAdapter extends ArrayAdapter<String> {
        public XLessonsAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        public View getCustomView(final int position, ViewGroup parent) {
            View row = getLayoutInflater().inflate(R.layout.lesson_row, parent, false);
            ImageView imageThumbnail = row.findViewById(R.id.imageThumbnail);
            TextView textName = row.findViewById(R.id.textName);
            LinearLayout layoutStars = row.findViewById(R.id.layoutStars);

            imageThumbnail.setImageResource(capturaThumb(lessons[position]));
            textName.setText(capturaNome(lessons[position]));
            layoutStars.setBackgroundResource(capturaEstrela(lessons[position]));
            final LinearLayout imageButton = row.findViewById(R.id.layoutButtonLesson);
            final LinearLayout imageButtonLesson = row.findViewById(R.id.imageButtonLesson);

            // Unlocked lessons, or any lesson when isRkadl is true, show the normal cell.
            // Otherwise the YouTube-gated lesson shows the YouTube badge and the rest show the
            // reward badge.
            if (!preferences.getLessonsUnlocked().contains(capturaNome(lessons[position])) && !preferences.isRkadl()) {
                if (capturaNome(lessons[position]).contains(LESSON_UNLOCKED_YOUTUBE)) {
                    imageButtonLesson.setBackgroundResource(R.drawable.reward_youtube);
                } else {
                    imageButtonLesson.setBackgroundResource(R.drawable.bt_reward);
                }
            } else {
                imageButtonLesson.setBackgroundResource(R.drawable.lesson_cell);
            }

            // The row button uses the same play path as a list tap.
            imageButton.setOnClickListener(v -> play(lessons[position]));

            return row;
        }

        private String capturaNome(String lesson) {
            String[] varSS = lesson.split(";");
            return varSS[0];
        }

        /**
         * Maps star levels 1 to 5 from field 1 to star1 through star5. Any other number leaves 0,
         * which clears the background. A non-numeric field throws NumberFormatException, which is
         * not caught here.
         */
        private int capturaEstrela(String lesson) {
            String[] varSS = lesson.split(";");
            int drawable = 0;

            switch (Integer.parseInt(varSS[1])) {
                case 1:
                    drawable = R.drawable.star1;
                    break;
                case 2:
                    drawable = R.drawable.star2;
                    break;
                case 3:
                    drawable = R.drawable.star3;
                    break;
                case 4:
                    drawable = R.drawable.star4;
                    break;
                case 5:
                    drawable = R.drawable.star5;
                    break;
            }

            return drawable;
        }

        /**
         * Looks up the drawable named by field 3 in this package. getIdentifier returns 0 when no
         * such name exists, and a string with too few fields or a lost context also leaves 0.
         */
        private int capturaThumb(String lesson) {
            String[] varSS = lesson.split(";");
            int drawable = 0;

            try {
                if (getContext() != null) {
                    drawable = getResources().getIdentifier(varSS[3], "drawable", getContext().getPackageName());
                }
            } catch (Exception ignored) {
            }

            return drawable;
        }
    }
}
