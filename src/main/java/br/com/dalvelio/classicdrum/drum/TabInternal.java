/*
 * Shows the built-in drum kits in a list and lets the user pick one. onCreateView asks
 * DrumsManager for the shared drum list for DrumsActivity.nota, copies it into arrayInternal and
 * hands that array to an InternalAdapter through loadList. A tap closes the host activity, passes
 * the chosen drum's id to DrumsActivity.chooseDrum and logs a drum_change event. The adapter
 * builds each row itself, shows a placeholder, then loads the thumbnail on a background thread and
 * caches it by path once it arrives.
 */
package br.com.dalvelio.classicdrum.drum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.dalvelio.classicdrum.Drum;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;

import com.ralvaria.kolb_general.FirebaseHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabInternal extends Fragment {

    private ListView listViewInternal;
    private Preferences preferences;
    /**
     * Backing array shared by the click listener and the adapter; list positions index it
     * directly, which works because the adapter is built from this same array.
     */
    Drum[] arrayInternal;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_drums_internal, container, false);

        listViewInternal = view.findViewById(R.id.listInternal);
        preferences = new Preferences();
        preferences.initPreferences(getContext().getApplicationContext());

        List<Drum> listInternal = DrumsManager.getInstance(getContext()).getSharedDrumsList(DrumsActivity.nota);

        // toArray fills the presized array and returns it, so an empty list yields a zero-length
        // array and an empty list view.
        arrayInternal = new Drum[listInternal.size()];
        arrayInternal = listInternal.toArray(arrayInternal);
        // Must run after arrayInternal is filled, since the adapter is built from that array.
        loadList();

        listViewInternal.setOnItemClickListener((parent, view1, position, id) -> {

            getActivity().finish();

            Drum drum = arrayInternal[position];

            getActivity().finish();
            // Only the drum id is passed on, through the static DrumsActivity.chooseDrum.
            DrumsActivity.chooseDrum(drum.getId());
            // Analytics failures are swallowed so they cannot undo or block the drum change that
            // has already been made.
            try {
                if (getContext() != null) {
                    FirebaseHelper.sendFirebaseEvent(getContext(), "drum_change", true);
                }
            } catch (Exception e) {
            }

        });

        return view;

    }

    /**
     * Creates a fresh adapter on each call, which also starts an empty thumbnail cache; with no
     * context it does nothing, and any exception is dropped, leaving the old adapter in place.
     */
    public void loadList()
    {
        try {
            if (getContext() != null) {
                InternalAdapter internalAdapter = new InternalAdapter(getContext(), R.layout.drums_row, arrayInternal);
                listViewInternal.setAdapter(internalAdapter);
            }
        } catch (Exception e) {
        }
    }


    class InternalAdapter extends ArrayAdapter<Drum> {

        /**
         * Thumbnail cache keyed by thumbnail path, written only on the UI thread and only with
         * non-null drawables, so a failed load is tried again the next time the row is built.
         */
        private Map<String, Drawable> imageCache = new HashMap<>();

        public InternalAdapter(Context context, int textViewResourceId, Drum[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown and normal rows share one builder; convertView is ignored, so every call
            // inflates a new row view.
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        public View getCustomView(final int position, ViewGroup parent) {


            LayoutInflater inflater = getLayoutInflater();

            View row = inflater.inflate(R.layout.drums_row, parent, false);

            TextView textName = row.findViewById(R.id.textName);
            LinearLayout layoutImage = row.findViewById(R.id.imageThumbnail);

            // Reads from arrayInternal rather than getItem; both refer to the array the adapter
            // was given.
            Drum drum = arrayInternal[position];

            textName.setText(drum.getDescription());

            // A cache hit sets the image at once; on a miss a placeholder is shown while the
            // thumbnail loads.
            if (imageCache.containsKey(drum.getThumbnailPath())) {
                Drawable bitmap = imageCache.get(drum.getThumbnailPath());
                if (bitmap != null)
                    layoutImage.setBackground(bitmap);
            } else {
                try {
                    if (getContext() != null) {
                        layoutImage.setBackground(getContext().getResources().getDrawable(R.drawable.progress_image_square));
                    }
                } catch (Exception e) {
                }
                // The load runs off the UI thread; layoutImage belongs to this freshly inflated
                // row, so the result lands on the view the load was started for.
                AsyncTask.execute(() -> {

                    Drawable drawable = null;
                    try {
                        // Built-in drums keep their thumbnail in the APK assets, so it is opened
                        // by asset path; other drums name a file on storage and are decoded with
                        // BitmapFactory, which returns null for a missing or unreadable file.
                        if (drum.isInternal()) {
                            InputStream is = getContext().getAssets().open(drum.getThumbnailPath());
                            if (is != null) {
                                drawable = Drawable.createFromStream(is, null);
                                is.close();
                            }
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(drum.getThumbnailPath());
                            if (bitmap != null) {
                                drawable = new BitmapDrawable(getResources(), bitmap);
                            }
                        }
                    } catch (Exception e) {
                    }

                    // If the fragment has lost its activity, the loaded drawable is dropped;
                    // otherwise caching and setting the background both happen on the UI thread.
                    if (getActivity() != null) {
                        Drawable finalDrawable = drawable;
                        getActivity().runOnUiThread(() -> {
                            if (finalDrawable != null) {
                                try {
                                    imageCache.put(drum.getThumbnailPath(), finalDrawable);
                                    layoutImage.setBackground(finalDrawable);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }

                });
            }

            return row;
        }

    }
}
