/*
 * Lists the saved recordings from MainActivity's record manager in one of two modes, switched by
 * the options menu item. The play list has rows that play or share a file, and the edit list has
 * rows that rename or delete one. The records array holds the file names and is indexed by row
 * position in both adapters; after a rename or delete it is reloaded from the record manager and
 * the edit list is rebuilt. isEditing decides which adapter onCreateView and onOptionsItemSelected
 * install, and refreshMenuItem keeps the menu title and icon in step with it. Playing closes the
 * host activity and passes the record manager a Song built from the records directory path and the
 * file name.
 */
package br.com.dalvelio.classicdrum.record;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.Song;

import com.ralvaria.kolb_general.DialogHelper;
import com.ralvaria.kolb_general.DirectorySD;
import com.ralvaria.kolb_general.FirebaseHelper;

import java.io.File;

public class TabRecords extends Fragment {

    private MediaPlayer recordPlayer;
    private ListView listRecords;
    /**
     * File names of the recordings, shared by both adapters and the dialogs; it starts empty so a
     * failed first load gives zero rows.
     */
    private String[] records = new String[0];

    /**
     * Held on the fragment instance, so a rebuilt view reopens in the same mode.
     */
    private boolean isEditing;
    private MenuItem menuItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.records_tab_records, container, false);

        listRecords = view.findViewById(R.id.listRecords);

        // Needed so that onCreateOptionsMenu is called and the edit/done item appears.
        setHasOptionsMenu(true);

        try {
            // If loading fails, the previous array is kept, which is empty on first creation.
            records = MainActivity.getInstance().getRecordManager().getRecordsList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isEditing) {
            showEditList();
        } else {
            showPlayList();
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Achar o itemMenu
        menuItem = menu.findItem(R.id.menuitem);
        // Sets the starting title and icon from isEditing, which may already be true if the view
        // was rebuilt in edit mode.
        refreshMenuItem();
    }

    /**
     * Shows Edit while browsing and Done while editing; menuItem must already have been found in
     * onCreateOptionsMenu.
     */
    private void refreshMenuItem() {
        if (!isEditing) {
            menuItem.setTitle(R.string.dialog_edit);
            menuItem.setIcon(R.drawable.ic_edit);
        } else {
            menuItem.setTitle(R.string.dialog_done);
            menuItem.setIcon(R.drawable.ic_done);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Every selection toggles the mode, whatever item was chosen, because the item id is not
        // checked.
        isEditing = !isEditing;

        if (isEditing) {
            showEditList();
        } else {
            showPlayList();
        }

        refreshMenuItem();

        return true;
    }

    public void showPlayList() {
        try {
            if (getContext() != null) {
                // A null list leaves the old adapter in place, but the click listener is still
                // replaced.
                if (records != null) {
                    listRecords.setAdapter(new XPlayAdapter(getContext(), R.layout.record_play_row, records));
                }

                // A row tap closes the host activity and plays the file at that position; any
                // error is swallowed.
                listRecords.setOnItemClickListener((parent, view1, position, id) -> {
                    getActivity().finish();
                    try {
                        playRecord(records[position]);
                    } catch (Exception ignored) {
                    }

                });
            }

        } catch (Exception e) {
        }
    }

    public void showEditList() {
        try {
            if (getContext() != null) {
                if (records != null) {
                    if (records.length >= 0)
                        listRecords.setAdapter(new XEditAdapter(getContext(), R.layout.record_edit_row, records) {
                            // isEnabled returning false makes the rows themselves untappable,
                            // which leaves only the rename and delete buttons inside each row
                            // active.
                            @Override
                            public boolean isEnabled(int position) {
                                return false;
                            }
                        });

                    // Clears the play-mode listener so that tapping a row no longer starts
                    // playback.
                    listRecords.setOnItemClickListener(null);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * The path is the records directory joined to the file name with File.separator; on a system
     * where the separator is '/', the name take1 becomes the directory path followed by '/take1'.
     * The other constructor arguments are zeros, empty strings and false.
     */
    public void playRecord(String name) {
        getActivity().finish();
        DirectorySD directory = new DirectorySD(getContext());
        String directoryPath = directory.getDirectoryRecords().getPath();
        Song song = new Song(0, "", "", directoryPath + File.separator + name, false, 0, false);
        MainActivity.getInstance().getRecordManager().playSong(song);
    }

    /**
     * Play-mode rows, where each shows a record name and has share and play buttons bound to that
     * name.
     */
    class XPlayAdapter extends ArrayAdapter<String> {
        public XPlayAdapter(Context context, int resourceId, String[] items) {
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
         * A new row is inflated on each call, and the name is captured as final so the click
         * handlers use the value at bind time rather than whatever records holds later.
         */
        @SuppressLint("ViewHolder")
        public View getCustomView(int position, ViewGroup parent) {
            // Inflate record_play_row.xml for each row
            View row = getLayoutInflater().inflate(R.layout.record_play_row, parent, false);

            TextView tvRecordName = row.findViewById(R.id.textName);
            final String recordName = records[position];

            tvRecordName.setText(recordName);

            LinearLayout imageButtonShare = row.findViewById(R.id.layoutButtonShare);
            imageButtonShare.setOnClickListener(view -> {
                // Logs the export event, builds the file from the records directory and the row's
                // name, and hands it to MainActivity to share.
                FirebaseHelper.sendFirebaseEvent(getContext(), "play_export_mp3", true);

                File fileMp3 = new File(new DirectorySD(getContext()).getDirectoryRecords() + File.separator + recordName);
                MainActivity.getInstance().shareMp3(fileMp3);
            });

            LinearLayout imageButtonPlay = row.findViewById(R.id.layoutButtonPlay);
            imageButtonPlay.setOnClickListener(view -> {
                try {
                    // Unlike the whole-row tap, this goes straight to playRecord, which finishes
                    // the host activity itself.
                    playRecord(recordName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            return row;
        }
    }

    /**
     * Edit-mode rows show a name plus rename and delete buttons; the handlers read
     * records[position] when clicked, so they act on whatever name sits at that index after any
     * reload.
     */
    class XEditAdapter extends ArrayAdapter<String> {
        public XEditAdapter(Context context, int resourceId, String[] items) {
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

        @SuppressLint("ViewHolder")
        public View getCustomView(int position, ViewGroup parent) {
            // Inflate record_edit_row.xml for each row
            View row = getLayoutInflater().inflate(R.layout.record_edit_row, parent, false);

            TextView tvRecordName = row.findViewById(R.id.textName);
            tvRecordName.setText(records[position]);
            LinearLayout imageButtonRename = row.findViewById(R.id.layoutButtonRename);
            LinearLayout imageButtonDelete = row.findViewById(R.id.layoutButtonDelete);

            imageButtonRename.setOnClickListener(view -> {
                try {
                    if (getContext() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
                        builder.setTitle(R.string.record_new_name);

                        final EditText input = new EditText(getContext());
                        input.setText(records[position]);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        // The EditText is wrapped in a FrameLayout so that these 32-pixel left and
                        // right margins apply inside the dialog.
                        params.setMargins(32, 0, 32, 0);
                        FrameLayout container = new FrameLayout(getContext());
                        container.addView(input, params);

                        builder.setView(container);

                        builder.setPositiveButton(R.string.dialog_ok, (DialogInterface dialog, int which) -> {
                            // Leading and trailing spaces are removed before any check.
                            String result = input.getText().toString().trim();
                            // An empty name, or the same name in a different case, closes the
                            // dialog with no change; for example, renaming Take1 to take1 does
                            // nothing.
                            if (result.equals("") || result.compareToIgnoreCase(records[position]) == 0) {
                                return; // Close form
                            } else {
                                // Check if the name is already used
                                boolean usingName = false;
                                // The new name is compared against every record ignoring case, so
                                // DRUMS is refused when drums exists; a clash shows a toast and
                                // leaves the file as it is.
                                for (String record : records) {
                                    if (result.compareToIgnoreCase(record) == 0) {
                                        usingName = true;
                                        break;
                                    }
                                }
                                if (usingName) {
                                    Toast.makeText(getContext(), R.string.record_name_alredy_in_use, Toast.LENGTH_LONG).show();
                                    return;
                                } else {
                                    // Rename file
                                    try {
                                        // After a rename the list is reloaded from the record
                                        // manager rather than patched in place, and the edit list
                                        // is rebuilt even if the rename threw.
                                        MainActivity.getInstance().getRecordManager().renameFile(records[position], result);
                                        records = MainActivity.getInstance().getRecordManager().getRecordsList();
                                    } catch (Exception ignored) {
                                    }
                                    showEditList();
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.dialog_cancel, (dialog, which1) -> dialog.cancel());

                        DialogHelper.showDialogImmersive(builder.create(), getActivity());
                    }

                } catch (Exception ignored) { }
            });

            imageButtonDelete.setOnClickListener(view -> {
                try {
                    if (getContext() != null) {
                        final String titleDialog = getContext().getResources().getString(R.string.record_recording_delete_message);
                        final String ok = getContext().getResources().getString(R.string.dialog_yes);
                        final String cancel = getContext().getResources().getString(R.string.dialog_no);

                        AlertDialog myDialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();

                        myDialog.setTitle(R.string.app_name);
                        myDialog.setMessage(titleDialog);
                        myDialog.setIcon(R.mipmap.ic_launcher);

                        // Yes dismisses the dialog first, then deletes the file at this position,
                        // reloads the names and rebuilds the edit list; No only dismisses.
                        myDialog.setButton(DialogInterface.BUTTON_POSITIVE, ok, (dialog, whichButton) -> {
                            dialog.dismiss();
                            try {
                                MainActivity.getInstance().getRecordManager().deleteFile(records[position]);
                                records = MainActivity.getInstance().getRecordManager().getRecordsList();
                            } catch (Exception ignored) {
                            }
                            showEditList();
                        });
                        myDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, (dialog, whichButton) -> dialog.dismiss());
                        DialogHelper.showDialogImmersive(myDialog, getActivity());
                    }
                } catch (Exception ignored) { }
            });

            return row;
        }
    }

}
