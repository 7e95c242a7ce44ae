/*
 * Shows the built-in and downloadable drum kits as a list, where each row's layout depends on the
 * kit's id: -1 gives a filter header, -2 gives a weekly banner row, and zero or above gives a
 * normal kit row. onCreateView sets up preferences before loadList binds InternalAdapter to
 * arrayInternal, because the adapter reads those preferences while drawing rows. Tapping a kit
 * either stores it in preferences and has MainActivity reload, or hands it to MainActivity to
 * download; both paths close the hosting activity. The adapter caches asset thumbnails by path so
 * rows redrawn while scrolling skip decoding them again.
 */
package br.com.dalvelio.classicdrum.kit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.dalvelio.classicdrum.Kit;
import br.com.dalvelio.classicdrum.MainActivity;
import br.com.dalvelio.classicdrum.Preferences;
import br.com.dalvelio.classicdrum.R;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class TabInternal extends Fragment {

    private ListView listViewInternal;
    /**
     * Kits shown by this tab, indexed by list position in both the click listener and
     * getCustomView; the array passed to the adapter in loadList sets the row count, while row
     * contents are read from this field.
     */
    Kit[] arrayInternal;
    private KitsActivity kitsActivity;
    /**
     * Created in onCreateView before the list is bound; filter buttons write the chosen filter
     * index through it and rows read it back to highlight that filter.
     */
    private Preferences preferences;

    public TabInternal() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.tab_kits_internal, container, false);

        listViewInternal = rootView.findViewById(R.id.listInternal);

        // Must be ready before loadList, since drawing rows reads the last filter tab and isRkadl
        // from these preferences.
        preferences = new Preferences();
        preferences.initPreferences(getContext().getApplicationContext());

        loadList();

        // Used only by filter button handlers, which run on a later click, after this assignment.
        kitsActivity = (KitsActivity) getActivity();

        listViewInternal.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Kit drumSetup = arrayInternal[position];
            // Negative ids mark the filter header and weekly banner rows, so taps on them do
            // nothing.
            if (drumSetup.getId() > -1) {
                try {
                    // Type 0 kits and downloaded type 1 kits load directly; the rest must be downloaded first
                    if (drumSetup.getType() == 0 || (drumSetup.getType() == 1 && drumSetup.isWasDownloaded())) {
                        // Any exception in this block is swallowed, so a failed load or download
                        // gives no feedback to the user.
                        KitsActivity.loadKitOnPreferences(drumSetup, getContext());
                        getActivity().finish();
                        MainActivity.getInstance().loadKit(false);
                    } else {
                        getActivity().finish();
                        MainActivity.getInstance().downloadKit(drumSetup);
                    }
                } catch (Exception e) {

                }
            }
        });

        return rootView;
    }

    /**
     * Binds a new InternalAdapter, and with it an empty thumbnail cache, to the list; it does
     * nothing while the fragment has no context, and a failure leaves the previous adapter in
     * place.
     */
    public void loadList() {
        try {
            if (getContext() != null) {
                InternalAdapter adapter = new InternalAdapter(getContext(), R.layout.kits_row, arrayInternal);
                listViewInternal.setAdapter(adapter);
            }
        } catch (Exception e) {
        }
    }

    class InternalAdapter extends ArrayAdapter<Kit> {

        /**
         * Keyed by thumbnail path and filled only by the asset-loading branch below; it lives as
         * long as this adapter, so each loadList call starts it empty.
         */
        private Map<String, Drawable> imageCache = new HashMap<>();

        public InternalAdapter(Context context, int semLayoutID, Kit[] arr) {
            super(context, semLayoutID, arr);
        }

        /**
         * Drop-down and list rows both come from getCustomView, which ignores the recycled view
         * and inflates a new row on every call, so listeners and removed child views never carry
         * over between kits.
         */
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, prnt);
        }

        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, prnt);
        }

        public View getCustomView(int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();

            final Kit drumSetup = arrayInternal[position];

            View row = null;

            // The filter header row itself is disabled and non-clickable; only its three buttons
            // react, each storing its filter index (0, 1 or 2) and calling refreshLists with
            // argument 1.
            if (drumSetup.getId() == -1) {
                row = inflater.inflate(R.layout.kits_filter_row, parent, false);
                row.setClickable(false);
                row.setOnClickListener(null);
                row.setEnabled(false);

                LinearLayout layoutFilterMostDowloaded = row.findViewById(R.id.layoutFilterMostDowloaded);
                layoutFilterMostDowloaded.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        preferences.setLastKitsFilterTab(0);
                        kitsActivity.refreshLists(1);
                    }
                });
                LinearLayout layoutFilterNew = row.findViewById(R.id.layoutFilterNew);
                layoutFilterNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        preferences.setLastKitsFilterTab(1);
                        kitsActivity.refreshLists(1);
                    }
                });
                LinearLayout layoutFilterMelodics = row.findViewById(R.id.layoutFilterMelodics);
                layoutFilterMelodics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        preferences.setLastKitsFilterTab(2);
                        kitsActivity.refreshLists(1);
                    }
                });

                // All three buttons are reset to the plain background first, then only the one
                // matching the saved index gets the selected background; an index outside 0 to 2
                // leaves none selected.
                layoutFilterMostDowloaded.setBackground(getResources().getDrawable(R.drawable.bt_filter));
                layoutFilterNew.setBackground(getResources().getDrawable(R.drawable.bt_filter));
                layoutFilterMelodics.setBackground(getResources().getDrawable(R.drawable.bt_filter));

                if (preferences != null) {
                    switch (preferences.getLastKitsFilterTab()) {
                        case 0:
                            layoutFilterMostDowloaded.setBackground(getResources().getDrawable(R.drawable.bt_filter_selected));
                            break;
                        case 1:
                            layoutFilterNew.setBackground(getResources().getDrawable(R.drawable.bt_filter_selected));
                            break;
                        case 2:
                            layoutFilterMelodics.setBackground(getResources().getDrawable(R.drawable.bt_filter_selected));
                            break;
                    }
                }
            } else if (drumSetup.getId() == -2) {
                row = inflater.inflate(R.layout.kits_every_week_row, parent, false);
                row.setClickable(false);
                row.setOnClickListener(null);
            } else if (drumSetup.getId() > -1) {

                row = inflater.inflate(R.layout.kits_row, parent, false);

                TextView textName = row.findViewById(R.id.textName);
                final ImageView imageThumbnail = row.findViewById(R.id.imageThumbnail);
                LinearLayout layoutButtonDownload = row.findViewById(R.id.layoutButtonDownload);
                final LinearLayout layoutImageDownload = row.findViewById(R.id.layoutImageDownload);

                textName.setText(drumSetup.getName());

                // The download button's icon depends only on isRkadl: true shows bt_download,
                // while false or missing preferences shows bt_reward.
                if (preferences != null && preferences.isRkadl()) {
                    layoutImageDownload.setBackground(getResources().getDrawable(R.drawable.bt_download));
                } else {
                    layoutImageDownload.setBackground(getResources().getDrawable(R.drawable.bt_reward));
                }

                // On a cache hit the stored Drawable is shown and the download button is kept only
                // for type 1 kits.
                if (imageCache.containsKey(drumSetup.getThumbnailPath())) {
                    Drawable d = imageCache.get(drumSetup.getThumbnailPath());
                    if (d != null) {
                        imageThumbnail.setImageDrawable(d);
                    }
                    if (drumSetup.getType() != 1) {
                        ViewGroup parentView = (ViewGroup) layoutButtonDownload.getParent();
                        parentView.removeView(layoutButtonDownload);
                    }
                } else if (drumSetup.getType() == 1) {
                    try {
                        if (getContext() != null) {
                            Glide.with(getContext()).load(drumSetup.getThumbnailPath()).placeholder(R.drawable.progress_image).into(imageThumbnail);
                        }
                    } catch (Exception e) {
                    }
                    if (drumSetup.isWasDownloaded()) {
                        ViewGroup parentView = (ViewGroup) layoutButtonDownload.getParent();
                        parentView.removeView(layoutButtonDownload);
                    }
                } else {
                    ViewGroup parentView = (ViewGroup) layoutButtonDownload.getParent();
                    parentView.removeView(layoutButtonDownload);
                    try {
                        if (getContext() != null) {
                            imageThumbnail.setImageDrawable(getContext().getResources().getDrawable(R.drawable.progress_image));
                        }
                    } catch (Exception e) {
                    }
                    // Load the asset thumbnail off the UI thread
                    AsyncTask.execute(() -> {
                        try {
                            InputStream ims = null;
                            Context context = getContext();
                            // Only type 0 kits are read from the app assets; any other type leaves
                            // the stream null, so no Drawable is made and the placeholder stays.
                            if (drumSetup.getType() == 0 && context != null) {
                                ims = context.getAssets().open(drumSetup.getThumbnailPath());
                            }

                            final Drawable d;
                            if (ims != null) {
                                d = Drawable.createFromStream(ims, null);
                            } else {
                                d = null;
                            }

                            if (getActivity() != null) {
                                // Caching and setting the image happen on the UI thread; if the
                                // fragment has lost its activity meanwhile, the result is dropped
                                // and nothing is cached.
                                getActivity().runOnUiThread(() -> {
                                    if (d != null) {
                                        imageCache.put(drumSetup.getThumbnailPath(), d);
                                        imageThumbnail.setImageDrawable(d);
                                    }
                                });
                            }

                            // Closing after only posting the UI update is fine, since
                            // createFromStream has finished reading by then.
                            if (ims != null) {
                                ims.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    });
                }

                // The download button closes the activity before asking MainActivity to download,
                // the same order as the item click path for kits not yet available.
                layoutButtonDownload.setOnClickListener(v -> {
                    getActivity().finish();
                    try {
                        MainActivity.getInstance().downloadKit(drumSetup);
                    } catch (Exception e) {

                    }
                });

                // The download count is hidden for the kit with id 0 and for any kit with no
                // downloads.
                if (drumSetup.getId() == 0 || drumSetup.getDownloads() == 0) {
                    LinearLayout layout = row.findViewById(R.id.layoutDownloadsCount);
                    ViewGroup parentView = (ViewGroup) layout.getParent();
                    parentView.removeView(layout);
                } else {
                    // The device locale supplies the grouping separator: 12345 downloads shows as
                    // 12,345 in an English locale and 12.345 in a Brazilian Portuguese one.
                    DecimalFormat myFormatter = (DecimalFormat) NumberFormat.getInstance(getResources().getConfiguration().locale);
                    myFormatter.applyPattern("#,###");
                    String output = myFormatter.format(drumSetup.getDownloads());
                    TextView textDownload = row.findViewById(R.id.textDownloads);
                    textDownload.setText("" + output);
                }
            }
            return row;
        }
    }
}
