/*
 * Backs two RecyclerView lists with one adapter, chosen by the type byte: type 0 binds LessonItem
 * rows read from a DrumMidiActivity, and any other type binds DownloadItem rows read from a
 * DownloadFragment. The owner holds the data, so counts and binds read its current array or list
 * rather than a copy. For type 1, item ids pick the view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only rows with ids of 0 and above. Creating the top
 * header starts a product load whose callback rebuilds the fragment's item list and refreshes the
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvelio.classicdrum.audio.midi.DrumMidiActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/** Adapter shared by the MIDI mapping list (type 0) and the download list (other types). */
public final class ItemAdapter extends RecyclerView.Adapter {
    /**
     * Activity or fragment that owns the rows; every method casts it by type without a check, so a
     * mismatched owner throws ClassCastException.
     */
    public final Object owner;
    /**
     * 0 selects the MIDI lesson list; every other value selects the download list.
     */
    public final byte type;

    public ItemAdapter(Object obj, byte b) {
        this.type = b;
        this.owner = obj;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        byte b = this.type;
        Object obj = this.owner;
        // Counts are read live from the owner's array or list, so a replaced list is counted as
        // soon as the adapter is asked again.
        switch (b) {
            case 0:
                return ((DrumMidiActivity) obj).items.length;
            default:
                return ((DownloadFragment) obj).items.size();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int i) {
        byte b = this.type;
        Object obj = this.owner;
        switch (b) {
            case 1:
                int itemId = ((DownloadItem) ((DownloadFragment) obj).items.get(i)).id;
                // Id -2 gives view type 2 (the 'downloaded' header), -1 gives 0 (the top header),
                // and any other id gives 1; for example, id 5 gives 1 and a normal item row.
                return itemId != -2 ? itemId != -1 ? 1 : 0 : 2;
            // Type 0 and any type other than 1 use the default view type from super.
            default:
                return super.getItemViewType(i);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        byte b = this.type;
        Object obj = this.owner;
        String str = null;
        switch (b) {
            case 0:
                MidiItemViewHolder midiHolder = (MidiItemViewHolder) viewHolder;
                midiHolder.getClass();
                View view = midiHolder.view;
                TextView textView = (TextView) view.findViewById(R.id.textName);
                ImageView imageView2 = (ImageView) view.findViewById(R.id.imageFlag);
                Spinner spinner = (Spinner) view.findViewById(R.id.spinnerMixer);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layoutRating);
                TextView textView2 = (TextView) view.findViewById(R.id.textRating);
                DrumMidiActivity drumMidiActivity = (DrumMidiActivity) obj;
                LessonItem lessonItem = drumMidiActivity.items[i];
                String imagePath = lessonItem.imagePath;
                // Bundled lesson images get the Android asset URL prefix so the image loader can
                // read them; other paths are passed unchanged.
                String path = lessonItem.isAsset ? StringUtils.concat("file:///android_asset/", imagePath) : imagePath;
                ((ImageRequest) com.bumptech.glide.a.e(view).l(path).m(R.drawable.difficulty_easy_green)).into(imageView2);
                // The title reads 'kit - lesson' when the kit is found with a non-empty title, for
                // example 'Rock - Intro', and otherwise just the lesson name; an exception leaves
                // the recycled view's old text.
                try {
                    DownloadItem findKitById = KitRepository.instance.findKitById(lessonItem.getKitId());
                    if (findKitById != null) {
                        str = findKitById.title;
                    }
                    if (str != null && str.length() != 0) {
                        str = str + " - " + lessonItem.name;
                    } else {
                        str = lessonItem.name;
                    }
                    textView.setText(str);
                } catch (Exception unused) {
                }
                // Shows the mapped MIDI note number and hands the activity, rating text and lesson
                // to an ActionClickListener on the rating layout; an exception skips both steps.
                try {
                    textView2.setText(String.valueOf(lessonItem.getMapping().note));
                    linearLayout.setOnClickListener(new ActionClickListener(drumMidiActivity, textView2, lessonItem, this, (byte) 0));
                } catch (Exception unused2) {
                }
                // A new MixerAdapter, selection and listener are set on every bind, so a recycled
                // spinner does not keep another row's mixer state.
                String[] stringArray = view.getResources().getStringArray(R.array.midiandroid_mixer_options);
                stringArray.getClass();
                spinner.setAdapter(new MixerAdapter(stringArray, spinner, view.getContext()));
                spinner.setSelection(lessonItem.getMapping().mixerIndex);
                spinner.setOnItemSelectedListener(new MixerSelectionListener(spinner, lessonItem));
                // While the activity's mixer lock switch is checked, the spinner is disabled and
                // drawn at 30% opacity.
                spinner.setEnabled(!drumMidiActivity.getMixerLockSwitch().isChecked());
                spinner.setAlpha(spinner.isEnabled() ? 1.0f : 0.3f);
                return;
            default:
                DownloadViewHolder downloadHolder = (DownloadViewHolder) viewHolder;
                downloadHolder.getClass();
                View view2 = downloadHolder.view;
                DownloadFragment downloadFragment = (DownloadFragment) obj;
                DownloadItem downloadItem = (DownloadItem) downloadFragment.items.get(i);
                int itemId = downloadItem.id;
                // The -2 'downloaded' header row only has clicks turned off; nothing else in it is
                // bound.
                if (itemId == -2) {
                    view2.setClickable(false);
                    view2.setOnClickListener(null);
                    return;
                }
                // Only ids 0 and above are filled in; the -1 top header and any other negative id
                // fall through unbound.
                if (itemId > -1) {
                    ((TextView) view2.findViewById(R.id.textName)).setText(downloadItem.title);
                    LinearLayout linearLayout2 = (LinearLayout) view2.findViewById(R.id.layoutPrice);
                    linearLayout2.setVisibility(0);
                    Context requireContext = downloadFragment.requireContext();
                    requireContext.getClass();
                    AppPrefsProvider prefsProvider = AppPrefs.provider;
                    prefsProvider.get(requireContext);
                    Context requireContext1 = downloadFragment.requireContext();
                    requireContext1.getClass();
                    // The price badge background follows the full-background preference; when the
                    // fragment has no context, the background is set to null.
                    if (prefsProvider.get(requireContext1).useFullBackground()) {
                        Context context3 = downloadFragment.getContext();
                        linearLayout2.setBackground(context3 != null ? DrawableLoader.load(R.drawable.bg_price_full, context3) : null);
                    } else {
                        Context context4 = downloadFragment.getContext();
                        linearLayout2.setBackground(context4 != null ? DrawableLoader.load(R.drawable.bg_price, context4) : null);
                    }
                    int kind = downloadItem.kind;
                    // Hides the price for kind 0 items and for kind 1 items already owned; a kind
                    // 1 item not yet owned keeps it visible, as does any other kind.
                    if (kind == 0 || (kind == 1 && downloadItem.owned)) {
                        linearLayout2.setVisibility(8);
                    }
                    LinearLayout linearLayout3 = (LinearLayout) view2.findViewById(R.id.layoutRemoveAds);
                    // Visibility and listener are set in both branches because recycled holders
                    // would otherwise keep the previous row's button.
                    if (downloadItem.isRemovable()) {
                        linearLayout3.setVisibility(0);
                        linearLayout3.setOnClickListener(new MultiClickListener(this, downloadItem, (byte) 8));
                    } else {
                        linearLayout3.setVisibility(8);
                        linearLayout3.setOnClickListener(null);
                    }
                    // Kind 0 covers are decoded from a bundled asset stream that
                    // try-with-resources closes; other kinds go through the image loader. Any
                    // exception, such as a missing asset, leaves the old cover, and nothing loads
                    // while the fragment has no context.
                    try {
                        ImageView imageView3 = (ImageView) view2.findViewById(R.id.imageCover);
                        if (downloadFragment.getContext() != null) {
                            String str3 = downloadItem.imagePath;
                            if (downloadItem.kind == 0) {
                                Context assetContext = downloadFragment.getContext();
                                assetContext.getClass();
                                try (InputStream stream = assetContext.getAssets().open(str3)) {
                                    stream.getClass();
                                    imageView3.setImageDrawable(Drawable.createFromStream(stream, null));
                                }
                            } else {
                                Context imageContext = downloadFragment.getContext();
                                imageContext.getClass();
                                ((ImageRequest) com.bumptech.glide.a.b(imageContext).c(imageContext).l(str3).m(R.drawable.difficulty_easy_green)).into(imageView3);
                            }
                        }
                    } catch (Exception unused4) {
                    }
                    LinearLayout linearLayout4 = (LinearLayout) view2.findViewById(R.id.layoutLessons);
                    // The lesson count shows only for items not of kind 0 whose count is non-zero,
                    // formatted for the default locale.
                    if (downloadItem.kind == 0 || downloadItem.lessonCount == 0) {
                        linearLayout4.setVisibility(8);
                    } else {
                        linearLayout4.setVisibility(0);
                        TextView textView3 = (TextView) view2.findViewById(R.id.textLessons);
                        int lessonCount = downloadItem.lessonCount;
                        Locale locale = Locale.getDefault();
                        locale.getClass();
                        textView3.setText(NumberFormatter.format(lessonCount, locale));
                    }
                    ImageView imageView4 = (ImageView) view2.findViewById(R.id.imageButton);
                    LinearLayout linearLayout5 = (LinearLayout) view2.findViewById(R.id.layoutButton);
                    TextView textView4 = (TextView) view2.findViewById(R.id.textButton);
                    // Every button starts hidden and without listeners on each bind; only the
                    // whole row gets a click handler.
                    imageView4.setVisibility(8);
                    linearLayout5.setVisibility(8);
                    textView4.setVisibility(8);
                    imageView4.setOnClickListener(null);
                    linearLayout5.setOnClickListener(null);
                    view2.setOnClickListener(new ActionClickListener(view2, downloadItem, downloadFragment, this, (byte) 4));
                    return;
                }
                return;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        byte b = this.type;
        Object obj = this.owner;
        switch (b) {
            case 0:
                viewGroup.getClass();
                View inflate = ((DrumMidiActivity) obj).getLayoutInflater().inflate(R.layout.lesson_midi_layout_item, viewGroup, false);
                MidiItemViewHolder midiHolder = new MidiItemViewHolder(Objects.requireNonNull(inflate));
                // The holder's view field is what onBindViewHolder reads its child views from.
                midiHolder.view = inflate;
                return midiHolder;
            default:
                DownloadFragment downloadFragment = (DownloadFragment) obj;
                viewGroup.getClass();
                // View type 0 inflates the top header, 2 the 'downloaded' header, and any other
                // value a normal item row, matching getItemViewType.
                if (i == 0) {
                    DownloadViewHolder headerHolder = new DownloadViewHolder(downloadFragment,
                            Objects.requireNonNull(downloadFragment.getLayoutInflater().inflate(R.layout.fragment_download_header_pro, viewGroup, false)));
                    // The fragment keeps the most recently created header view.
                    downloadFragment.headerView = headerHolder.itemView;
                    // The product load runs only when both the static catalog list and
                    // StoreCatalog.productIds are set. The loader gets a copy of the list and a
                    // type 21 MultiFunction that rebuilds the fragment's items through this header
                    // holder.
                    ArrayList arrayList = DownloadFragment.catalogItems;
                    if (arrayList != null) {
                        ArrayList arrayList2 = new ArrayList(arrayList);
                        Context context = headerHolder.itemView.getContext();
                        context.getClass();
                        MultiFunction multiFunction = new MultiFunction(headerHolder, (byte) 21);
                        View view = headerHolder.itemView;
                        view.getClass();
                        Set set = StoreCatalog.productIds;
                        if (set != null) {
                            StoreCatalog.loadProducts(context, set, multiFunction, view, arrayList2, 0);
                        }
                    }
                    viewHolder = headerHolder;
                } else if (i != 2) {
                    viewHolder = new DownloadViewHolder(downloadFragment,
                            Objects.requireNonNull(downloadFragment.getLayoutInflater().inflate(R.layout.item_download, viewGroup, false)));
                } else {
                    viewHolder = new DownloadViewHolder(downloadFragment,
                            Objects.requireNonNull(downloadFragment.getLayoutInflater().inflate(R.layout.item_download_header, viewGroup, false)));
                }
                return viewHolder;
        }
    }
}
