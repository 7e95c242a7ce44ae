/*
 * Lists the user's own drum kits, with the first entry acting as a create-new item. Tapping entry
 * 0 runs newDrum, which makes a fresh UserDrum directory holding a desc file, a starting image and
 * a copy of the current drum's sound, then opens NewDrumActivity on that directory. Tapping any
 * other entry picks that drum through DrumsActivity.chooseDrum. UserAdapter draws entry 0 with a
 * fixed add image, and every other row with a cached, background-loaded thumbnail plus edit and
 * delete buttons that act on the directory holding the drum's image. Exceptions along these paths
 * are caught and dropped.
 */
package br.com.dalvelio.classicdrum.drum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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

import br.com.dalvelio.classicdrum.Drum;
import br.com.dalvelio.classicdrum.NewDrumActivity;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;

import com.ralvaria.kolb_general.DialogHelper;
import com.ralvaria.kolb_general.DirectorySD;
import com.ralvaria.kolb_general.FirebaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.util.FileUtils;

public class TabUser extends Fragment {

    /**
     * Prefix for new drum names, followed by a space and a four-digit number.
     */
    private static final String USER_DRUM_NAME = "User";
    /**
     * Intent extra key under which the drum directory path is passed to NewDrumActivity, both when
     * creating and when editing.
     */
    private static final String PATH_TAG = "path";

    private ListView listViewUser;
    /**
     * Read by the adapter and the click listener by position; entry 0 is taken as the create-new
     * item and is never chosen as a drum.
     */
    Drum[] arrayUser;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_drums_user, container, false);

        listViewUser = view.findViewById(R.id.listUser);

        DrumsManager.getInstance(getContext());

        // loadList builds the adapter from arrayUser as it stands when the view is created.
        loadList();

        listViewUser.setOnItemClickListener((parent, view1, position, id) -> {

            // Entry 0 is the create-new row in the adapter, so it starts a new drum instead of
            // selecting one.
            if (position == 0) {
                newDrum();
                try {
                    if (getContext() != null) {
                        FirebaseHelper.sendFirebaseEvent(getContext(), "drum_create", true);
                    }
                } catch (Exception e) {
                }
            } else {

                getActivity().finish();
                // Positions above 0 index arrayUser directly, matching the adapter built from it.
                Drum drum = arrayUser[position];
                getActivity().finish();
                DrumsActivity.chooseDrum(drum.getId());
                try {
                    if (getContext() != null) {
                        FirebaseHelper.sendFirebaseEvent(getContext(), "drum_change", true);
                    }
                } catch (Exception e) {
                }

            }

        });

        return view;

    }

    /**
     * Each call installs a new adapter, so the thumbnail cache starts empty again; with no context
     * nothing changes, and a failure leaves the previous adapter in place.
     */
    public void loadList() {

        try {
            if (getContext() != null) {

                UserAdapter adapter = new UserAdapter(getContext(), R.layout.drums_user_row, arrayUser);
                listViewUser.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
        }

    }

    public void newDrum() {

        try {
            if (getContext() != null) {

                // DrumsActivity.oldDrum supplies the sound the new drum starts with.
                Drum oldDrum = DrumsActivity.oldDrum;

                Preferences preferences = new Preferences();
                preferences.initPreferences(getContext().getApplicationContext());
                // The new id from Preferences names the directory and becomes the first line of
                // desc.
                int newIdUserDrum = preferences.generateUserIdDrum();

                // arrayUser.length includes the create-new entry, so with that entry plus two
                // drums the length is 3 and the name becomes User 0003.
                String name = USER_DRUM_NAME + " " + new DecimalFormat("0000").format(arrayUser.length);

                DirectorySD directory = new DirectorySD(getContext());
                File dirPrivate = directory.getInternalDirectory();
                File directoryAddDrum = new File(dirPrivate.getPath() + File.separator + "UserDrum" + newIdUserDrum);
                // File.delete removes the path only if it is a file or an empty directory, so an
                // existing non-empty UserDrum directory is kept, and mkdirs then returns false
                // without error.
                directoryAddDrum.delete();
                directoryAddDrum.mkdirs();

                // desc holds two lines, the id and then the name, for example 7 and User 0003; a
                // write failure is ignored and the steps below still run.
                File desc = new File(directoryAddDrum, "desc");
                try (FileWriter fw = new FileWriter(desc)) {
                    fw.append(newIdUserDrum + "");
                    fw.append("\n" + name);
                    fw.flush();
                } catch (IOException e) {
                }

                // image.png starts as the add-image asset, and sound.mp3 as a copy of oldDrum's
                // sound, read from assets when that drum is internal and from a plain file
                // otherwise.
                InputStream inputStream;
                try {
                    AssetManager assetManager = getContext().getAssets();
                    inputStream = assetManager.open(DrumsActivity.userAddAssetPath);
                    File fileDest = new File(directoryAddDrum.getPath(), "image.png");
                    directory.copyFile(inputStream, fileDest);

                    if (oldDrum.isInternal()) {
                        inputStream = assetManager.open(oldDrum.getSoundPath());
                        fileDest = new File(directoryAddDrum.getPath(), "sound.mp3");
                        directory.copyFile(inputStream, fileDest);
                    } else {
                        inputStream = new FileInputStream(oldDrum.getSoundPath());
                        fileDest = new File(directoryAddDrum.getPath(), "sound.mp3");
                        directory.copyFile(inputStream, fileDest);
                    }

                } catch (IOException e) {
                }

                //chama a proxima activity
                Intent intentSetup = new Intent(getActivity().getBaseContext(), NewDrumActivity.class);
                // Runs even when copying failed, since the IOException above is swallowed;
                // NewDrumActivity receives only the directory path.
                intentSetup.putExtra(PATH_TAG, directoryAddDrum.getPath());
                startActivity(intentSetup);

            }
        } catch (Exception e) {
        }
    }

    class UserAdapter extends ArrayAdapter<Drum> {

        /**
         * Cache keyed by thumbnail path and filled on the UI thread with non-null drawables only,
         * so a file that failed to load is tried again when its row is rebuilt.
         */
        private Map<String, Drawable> imageCache = new HashMap<>();

        public UserAdapter(Context context, int textViewResourceId, Drum[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Both views use the same builder, which ignores convertView and inflates a new row
            // each time.
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        public View getCustomView(final int position, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();

            Drum drum;
            View row = null;
            drum = arrayUser[position];

            // Entry 0 uses its own layout and the fixed add image from DrumsActivity.userAddResId,
            // but still takes its label from arrayUser[0].
            if (position == 0) {

                row = inflater.inflate(R.layout.drums_user_new_row, parent, false);

                TextView textName = row.findViewById(R.id.textName);
                LinearLayout layoutImage = row.findViewById(R.id.imageThumbnail);

                textName.setText(drum.getDescription());

                layoutImage.setBackgroundResource(DrumsActivity.userAddResId);

            } else {

                row = inflater.inflate(R.layout.drums_user_row, parent, false);

                TextView textName = row.findViewById(R.id.textName);
                ImageView imageThumbnail = row.findViewById(R.id.imageThumbnail);
                LinearLayout buttonEdit = row.findViewById(R.id.layoutButtonEdit);
                LinearLayout buttonDelete = row.findViewById(R.id.layoutButtonDelete);

                textName.setText(drum.getDescription());

                // A cached drawable shows at once; otherwise a placeholder is set and the file is
                // read on a background thread.
                if (imageCache.containsKey(drum.getThumbnailPath())) {
                    Drawable bitmap = imageCache.get(drum.getThumbnailPath());
                    if (bitmap != null)
                        imageThumbnail.setBackground(bitmap);
                } else {
                    try {
                        if (getContext() != null) {
                            imageThumbnail.setBackground(getContext().getResources().getDrawable(R.drawable.progress_image_square));
                        }
                    } catch (Exception e) {
                    }
                    AsyncTask.execute(() -> {

                        Drawable drawable = null;
                        try {
                            // User thumbnails are always read as plain files, unlike internal
                            // drums, whose thumbnails may come from assets.
                            InputStream is = new FileInputStream(drum.getThumbnailPath());
                            drawable = Drawable.createFromStream(is, null);
                            // The drawable is posted to the UI thread only while the fragment
                            // still has an activity; a null result from createFromStream leaves
                            // the placeholder in place.
                            if (getActivity() != null) {
                                Drawable finalDrawable = drawable;
                                getActivity().runOnUiThread(() -> {
                                    if (finalDrawable != null) {
                                        try {
                                            imageCache.put(drum.getThumbnailPath(), finalDrawable);
                                            imageThumbnail.setBackground(finalDrawable);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                            is.close();
                        } catch (Exception e) {
                        }

                    });
                }

                // Edit reopens NewDrumActivity on the parent directory of the drum's image, the
                // same kind of directory path newDrum passes when it creates a drum.
                buttonEdit.setOnClickListener(view -> {

                    try {
                        if (getContext() != null) {
                            Intent intentSetup = new Intent(getActivity().getBaseContext(), NewDrumActivity.class);
                            intentSetup.putExtra(PATH_TAG, new File(drum.getImagePath()).getParent());
                            startActivity(intentSetup);


                        }
                    } catch (Exception e) {
                    }


                });

                buttonDelete.setOnClickListener(v -> {

                    try {

                        if (getContext() != null) {

                            String message = getContext().getResources().getString(R.string.setup_delete_message);
                            final DialogInterface.OnClickListener listener = (dialog, which) -> {

                                // Yes deletes the whole drum directory and asks DrumsActivity to
                                // refresh list 2; No only closes the dialog.
                                switch(which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        FileUtils.deleteDirectory(new File(new File(drum.getImagePath()).getParent()));
                                        ((DrumsActivity) getActivity()).refreshLists(2);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        dialog.dismiss();
                                        break;
                                }

                            };

                            String yes = getContext().getResources().getString(R.string.dialog_yes);
                            String no = getContext().getResources().getString(R.string.dialog_no);

                            // Both buttons share one listener that branches on which button was
                            // pressed, and the dialog is shown through
                            // DialogHelper.showDialogImmersive rather than a plain show().
                            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();
                            dialog.setTitle(R.string.app_name);
                            dialog.setMessage(message);
                            dialog.setIcon(R.mipmap.ic_launcher);
                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, yes, listener);
                            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, no, listener);

                            DialogHelper.showDialogImmersive(dialog, getActivity());

                        }

                    } catch (Exception e) {
                    }


                });

            }

            return row;
        }

    }

}
