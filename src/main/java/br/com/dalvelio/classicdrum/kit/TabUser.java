/*
 * Lists the drum kit in use followed by the user's saved kits, and lets the user reload, save,
 * export, rename or delete them. Row 0 of arrayUser is always drawn as the current kit, with
 * buttons to edit pads, pick a background image through FileActivity, and save a copy under a new
 * name; every later row is a saved kit with export, rename and delete buttons. Saving writes a new
 * folder with kit.xml and images in the app's internal directory, then refreshes DrumsManager;
 * rename and delete edit the kit's folder and call refreshLists(2). Thumbnails are decoded off the
 * UI thread and cached per adapter by file path.
 */
package br.com.dalvelio.classicdrum.kit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import br.com.dalvelio.classicdrum.Kit;
import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;
import br.com.dalvelio.classicdrum.drum.DrumsManager;

import com.bumptech.glide.Glide;
import com.ralvaria.kolb_general.DialogHelper;
import com.ralvaria.kolb_general.DirectorySD;
import com.ralvaria.kolb_general.FileActivity;
import com.ralvaria.kolb_general.FirebaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.util.FileUtils;

public class TabUser extends Fragment {

    private ListView listViewUser;
    /**
     * Position 0 is treated as the current kit whatever its id, and later entries as saved kits;
     * the length also feeds the number in the default save name.
     */
    Kit[] arrayUser;
    /**
     * Assigned after loadList and used only by the rename and delete confirmations to rebuild the
     * lists.
     */
    private KitsActivity kitsActivity;

    public TabUser() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.tab_kits_user, container, false);

        listViewUser = rootView.findViewById(R.id.listUser);

        loadList();

        kitsActivity = (KitsActivity) getActivity();

        listViewUser.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            // Rows with a negative id are ignored; the activity is finished before the kit is
            // stored in preferences, and only the MainActivity reload is guarded against
            // exceptions.
            Kit drumSetup = arrayUser[position];
            if (drumSetup.getId() > -1) {
                getActivity().finish();
                KitsActivity.loadKitOnPreferences(drumSetup, getContext());
                try {
                    MainActivity.getInstance().loadKit(false);
                } catch (Exception e) {
                }
            }
        });

        return rootView;
    }

    /**
     * Binds a new UserAdapter over the current arrayUser with an empty thumbnail cache; it is
     * skipped without a context and silent on failure.
     */
    public void loadList() {
        try {
            if (getContext() != null) {
                UserAdapter adapter = new UserAdapter(getContext(), R.layout.kits_user_row, arrayUser);
                listViewUser.setAdapter(adapter);
            }
        } catch (Exception e) {
        }
    }

    class UserAdapter extends ArrayAdapter<Kit> {

        /**
         * Keyed by file path: the current kit uses the path of current_kit_thumbnail.png, and
         * saved kits use their own thumbnail path.
         */
        private Map<String, Drawable> imageCache = new HashMap<>();

        public UserAdapter(Context context, int semLayoutID, Kit[] arr) {
            super(context, semLayoutID, arr);
        }

        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        /**
         * Saves the kit in use as a new user kit named kitName: kit.xml is written into a new
         * folder, the current thumbnail and background image are copied in as thumbnail.png and
         * fundo.jpg, and then the activity closes, DrumsManager refreshes and
         * maybeShowInterstitial is called. Any exception ends it silently with no toast.
         */
        private void saveCurrentKit(String kitName) {
            try {
                if (getContext() != null) {
                    Preferences preferences = new Preferences();
                    preferences.initPreferences(getContext().getApplicationContext());
                    // generateUserIdDrum gives the number used both for the folder and for the
                    // Kit's id, so id 7 yields the folder userkit7.
                    int id = preferences.generateUserIdDrum();
                    File newKitFolder = new File(new DirectorySD(getContext()).getInternalDirectory(), "userkit" + Integer.toString(id));

                    // A folder already using this id is deleted before mkdirs creates it again.
                    if (newKitFolder.exists()) {
                        newKitFolder.delete();
                    }
                    newKitFolder.mkdirs();

                    Kit newSetup = new Kit();
                    // populateWithActualKit builds the Kit from the current kit state, under the
                    // new id and kitName, before it is written to kit.xml.
                    newSetup.populateWithActualKit(id, kitName, getContext());

                    newSetup.generateXmlToUserKit(new File(newKitFolder, "kit.xml"), false, false);

                    // The two copies share one try: if current_kit_thumbnail.png is missing,
                    // fundo.jpg is not copied either, but the folder and kit.xml remain and the
                    // save still reports success.
                    try {
                        File userThumbnail = new File(new DirectorySD(getContext()).getInternalDirectory().getPath(), "current_kit_thumbnail.png");
                        FileInputStream imageThumbnail = new FileInputStream(userThumbnail);
                        new DirectorySD(getContext()).copyFile(imageThumbnail, new File(newKitFolder, "thumbnail.png"));

                        File userFundo = new File(new DirectorySD(getContext()).getInternalDirectory().getPath(), "fundo.jpg");
                        FileInputStream imageFundo = new FileInputStream(userFundo);
                        new DirectorySD(getContext()).copyFile(imageFundo, new File(newKitFolder, "fundo.jpg"));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(getContext(), R.string.kits_saved, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    // Closes the activity instead of reloading this list, so the new kit appears
                    // the next time the list is built.
                    DrumsManager.getInstance(getContext()).refresh(false);
                    MainActivity.getInstance().maybeShowInterstitial();
                }
            } catch (Exception e) {
            }
        }

        public View getCustomView(int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();

            final Kit drumSetup = arrayUser[position];

            View row = null;

            // Position 0 always renders the current kit; the row is disabled so only its three
            // buttons react to taps.
            if (position == 0) {
                row = inflater.inflate(R.layout.kits_actual_kit_row, parent, false);
                row.setClickable(false);
                row.setOnClickListener(null);
                row.setEnabled(false);

                TextView textName = row.findViewById(R.id.textNameActual);
                ImageView imageThumbnail = row.findViewById(R.id.imageThumbnailActual);
                LinearLayout layoutButtonPads = row.findViewById(R.id.layoutButtonPadsActual);
                LinearLayout layoutButtonBackground = row.findViewById(R.id.layoutButtonBackgroundActual);
                LinearLayout layoutButtonSave = row.findViewById(R.id.layoutButtonSaveActual);

                textName.setText(drumSetup.getName());

                row.setClickable(false);

                try {
                    if (getContext() != null) {
                        // The thumbnail is a fixed file in the internal directory and that path is
                        // also the cache key, so a cached image stays until loadList makes a new
                        // adapter, even if the file is replaced.
                        String file_path = new DirectorySD(getContext()).getInternalDirectory().getPath() + File.separator + "current_kit_thumbnail.png";
                        if (imageCache.containsKey(file_path)) {
                            Drawable d = imageCache.get(file_path);
                            if (d != null) {
                                imageThumbnail.setImageDrawable(d);
                            }
                        } else if (drumSetup.getType() == 1) {
                            if (getContext() != null) {
                                Glide.with(getContext()).load(drumSetup.getThumbnailPath()).placeholder(R.drawable.progress_image).into(imageThumbnail);
                            }
                        } else {
                            try {
                                if (getContext() != null) {
                                    imageThumbnail.setImageDrawable(getContext().getResources().getDrawable(R.drawable.progress_image));
                                }
                            } catch (Exception e) {
                            }
                            // Other types decode the fixed file in the background; a missing file
                            // or decode failure is swallowed and the placeholder stays.
                            AsyncTask.execute(() -> {
                                try {
                                    InputStream ims = new FileInputStream(file_path);
                                    final Drawable d = Drawable.createFromStream(ims, null);
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            if (d != null) {
                                                try {
                                                    imageCache.put(file_path, d);
                                                    imageThumbnail.setImageDrawable(d);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }

                                    ims.close();
                                } catch (Exception e) {
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }

                // The pads button closes the kit list and asks MainActivity to open drum setup.
                layoutButtonPads.setOnClickListener(v -> {
                    getActivity().finish();
                    try {
                        MainActivity.getInstance().setupDrum();
                    } catch (Exception e) {
                    }
                });

                // Starts FileActivity to pick an image; this fragment reads no result back from
                // it.
                layoutButtonBackground.setOnClickListener(v -> {
                    try {
                        if (getContext() != null) {
                            Intent intent = new Intent(getContext(), FileActivity.class);
                            intent.putExtra("extensions", new String[]{"JPG", "JPEG", "PNG"});	// extensões possíveis
                            intent.putExtra("return_type", 0);

                            intent.putExtra("custom_title", getString(R.string.file_image_title));	// caso queira um titulo diferente

                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                });

                // The default name comes from arrayUser.length + 1, zero-padded to four digits:
                // with the current kit and two saved kits the length is 3, giving "User 0004".
                layoutButtonSave.setOnClickListener(v -> {
                    try {
                        if (getContext() != null) {
                            DecimalFormat df = new DecimalFormat("0000");
                            String userID = df.format(arrayUser.length + 1);

                            String novoNome = "User " + userID;

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
                            builder.setTitle(R.string.kits_save_as);

                            final EditText entrada = new EditText(getContext());
                            entrada.setText(novoNome);
                            entrada.setInputType(InputType.TYPE_CLASS_TEXT);

                            // The input sits in a FrameLayout so 32-pixel side margins can be
                            // applied; setMargins takes pixels, not dp.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                            int marginSize = 32;
                            layoutParams.setMargins(marginSize, 0, marginSize, 0);	// left, top, right, bottom

                            FrameLayout container = new FrameLayout(getContext());
                            container.addView(entrada, layoutParams);

                            builder.setView(container);

                            // The entered name is trimmed and an empty result is dropped without
                            // saving; the dialog closes either way.
                            builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                                String newValue = entrada.getText().toString().trim();

                                if (!newValue.equals("")) {
                                    saveCurrentKit(newValue);
                                }

                                dialog.dismiss();
                            });

                            builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss());

                            AlertDialog alert = builder.create();
                            DialogHelper.showDialogImmersive(alert, getActivity());
                        }
                    } catch (Exception e) {

                    }
                });
            } else {
                row = inflater.inflate(R.layout.kits_user_row, parent, false);

                TextView textName = row.findViewById(R.id.textName);
                ImageView imageThumbnail = row.findViewById(R.id.imageThumbnail);
                LinearLayout layoutButtonExport = row.findViewById(R.id.layoutButtonExport);
                LinearLayout layoutButtonRename = row.findViewById(R.id.layoutButtonRename);
                LinearLayout layoutButtonDelete = row.findViewById(R.id.layoutButtonDelete);

                textName.setText(drumSetup.getName());

                // Saved kit thumbnails come from the cache or are decoded from the thumbnail path
                // in the background; any failure, including a missing file, leaves the
                // placeholder.
                if (imageCache.containsKey(drumSetup.getThumbnailPath())) {
                    Drawable d = imageCache.get(drumSetup.getThumbnailPath());
                    if (d != null) {
                        imageThumbnail.setImageDrawable(d);
                    }
                } else {
                    try {
                        if (getContext() != null) {
                            imageThumbnail.setImageDrawable(getContext().getResources().getDrawable(R.drawable.progress_image));
                        }
                    } catch (Exception e) {
                    }
                    AsyncTask.execute(() -> {
                        try {
                            InputStream ims = new FileInputStream(drumSetup.getThumbnailPath());
                            final Drawable d = Drawable.createFromStream(ims, null);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    if (d != null) {
                                        imageCache.put(drumSetup.getThumbnailPath(), d);
                                        imageThumbnail.setImageDrawable(d);
                                    }
                                });
                            }

                            ims.close();
                        } catch (Exception e) {
                        }
                    });
                }

                // Export logs a kit_export event, has exportKit produce a file, and shares it as a
                // content URI under the app's FileProvider authority, so receiving apps do not
                // need direct access to the file.
                layoutButtonExport.setOnClickListener(v -> {
                    try {
                        if (getContext() != null) {
                            FirebaseHelper.sendFirebaseEvent(getContext(), "kit_export", true);
                            File exportedKit = drumSetup.exportKit(getContext());
                            Uri contentUri = FileProvider.getUriForFile(getContext(), "br.com.dalvelio.classicdrum.provider", exportedKit);

                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            // The wildcard type lets any app that accepts shared content appear in
                            // the chooser.
                            sendIntent.setType("*/*");

                            // Let every app that can receive the share read and write the exported file
                            List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolveInfo : resInfoList) {
                                String packageName = resolveInfo.activityInfo.packageName;
                                getContext().grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }

                            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                            // This flag grants read access to whichever app the user picks from
                            // the chooser.
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            getContext().startActivity(Intent.createChooser(sendIntent, ""));
                        }
                    } catch (Exception e) {
                        // Failures, including a file outside the provider's configured paths,
                        // which makes getUriForFile throw, are only logged.
                        Log.e("xxx", String.valueOf(e.getMessage()));
                    }
                });

                // Renames a kit by editing the text of its kit.xml instead of parsing it: the file
                // is read whole, every exact name tag built from the old name is replaced by one
                // built from the new name, and the file is deleted and written again.
                layoutButtonRename.setOnClickListener(v -> {
                    try {
                        if (getContext() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
                            builder.setTitle(R.string.record_new_name);

                            final EditText entrada = new EditText(getContext());
                            entrada.setText(drumSetup.getName());
                            entrada.setInputType(InputType.TYPE_CLASS_TEXT);
                            builder.setView(entrada);

                            builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                                String newValue = entrada.getText().toString().trim();

                                if (!newValue.equals("")) {
                                    // kit.xml sits in the kit's folder; if it is missing, the
                                    // rename is skipped.
                                    File setupFile = new File(drumSetup.getPath(), "kit.xml");
                                    if (setupFile.exists()) {
                                        FileInputStream is = null;
                                        try {
                                            is = new FileInputStream(setupFile);

                                            StringBuffer fileContent = new StringBuffer("");
                                            int ch;
                                            // Reads one char at a time, decoded with the
                                            // same default charset that FileWriter uses.
                                            InputStreamReader reader = new InputStreamReader(is);
                                            while ((ch = reader.read()) != -1) {
                                                fileContent.append((char) ch);
                                            }
                                            is.close();

                                            String str = fileContent.toString();

                                            // Both names pass through Kit.esc before matching; if
                                            // the tag in the file differs in any way, such as
                                            // extra whitespace, nothing is replaced and the file
                                            // is rewritten unchanged.
                                            String oldNameTag = "<name>" + Kit.esc(drumSetup.getName()) + "</name>";
                                            String newNameTag = "<name>" + Kit.esc(newValue) + "</name>";

                                            String newXml = str.replace(oldNameTag, newNameTag);

                                            // Apagar arquivo antigo
                                            setupFile.delete();
                                            try {
                                                FileWriter mFileWriter = new FileWriter(setupFile);
                                                mFileWriter.append(newXml);
                                                mFileWriter.flush();
                                                mFileWriter.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                                dialog.dismiss();

                                // The lists are refreshed after any OK, even when the name was
                                // empty or kit.xml was missing.
                                kitsActivity.refreshLists(2);
                            });

                            builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss());

                            AlertDialog alert = builder.create();
                            DialogHelper.showDialogImmersive(alert, getActivity());
                        }
                    } catch (Exception e) {

                    }
                });

                layoutButtonDelete.setOnClickListener(v -> {
                    try {
                        if (getContext() != null) {
                            String message = getContext().getResources().getString(R.string.setup_delete_message);
                            String yes = getContext().getResources().getString(R.string.dialog_yes);
                            String no = getContext().getResources().getString(R.string.dialog_no);

                            AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();
                            alertDialog.setTitle(R.string.app_name);

                            alertDialog.setMessage(message);

                            alertDialog.setIcon(R.mipmap.ic_launcher);

                            // Yes deletes the kit's whole folder recursively and rebuilds the
                            // lists; the dialog closes through its own button handling.
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes, (dialog, which) -> {
                                FileUtils.deleteDirectory(new File(drumSetup.getPath()));

                                kitsActivity.refreshLists(2);
                            });

                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, no, (dialog, which) -> dialog.dismiss());

                            DialogHelper.showDialogImmersive(alertDialog, getActivity());
                        }
                    } catch (Exception e) {

                    }
                });
            }
            return row;
        }

    }
}
