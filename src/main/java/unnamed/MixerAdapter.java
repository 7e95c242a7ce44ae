/*
 * Serves several list and spinner screens from one ArrayAdapter. The constructor fixes kind, which
 * picks how getView() and getDropDownView() build rows, and host, whose type depends on kind: a
 * Spinner (kind 0), a MixerActivity (kind 1), the backing list itself (list constructor) or an
 * ActivityHost (kind 3). Kind 0 styles the spinner's popup and its ancestors. Kind 1 builds mixer
 * channel rows whose knobs get listeners tied back to this adapter. The list kinds bind SoundItem
 * (kind 2) or LabelItem entries into views that may be recycled.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.com.dalvelio.classicdrum.kits.MixerActivity;

import com.ralvaria.kolb_general.util.Knob;

import java.util.ArrayList;
import java.util.List;

public final class MixerAdapter extends ArrayAdapter {
    public final byte kind; // 0 = spinner dropdown, 1 = mixer channel, 3 = list row; other values come from the list constructor
    /**
     * Its runtime type must match what the branch for this kind casts it to, or binding fails with
     * a ClassCastException.
     */
    public final Object host;

    // variant for spinner dropdown usage
    public MixerAdapter(String[] items, Spinner spinner, Context context) {
        super(context, 2131558617, items);
        this.kind = 0;
        this.host = spinner;
    }

    // variant for mixer channel rows
    public MixerAdapter(MixerActivity mixerActivity, MixerActivity activity, ArrayList data) {
        // Row count comes from data passed to super, while createKitView reads rows from host's
        // kitItems, so both lists must match in size and order.
        super(activity, 2131558621, data);
        this.kind = 1;
        this.host = mixerActivity;
    }

    // variant backed by the given list
    public MixerAdapter(FragmentActivity fragment, List data, byte flag) {
        // Layout resource 0 is passed because kinds 2 and 4 inflate their own layouts, and the
        // list is kept as host so binding reads entries from it directly.
        super(fragment, 0, data);
        this.kind = flag;
        this.host = data;
    }

    // constructor with no list initially (uses ActivityHost)
    public MixerAdapter(ActivityHost host, FragmentActivity fragment) {
        super((Context) fragment, 2131558525, (List) null);
        this.kind = 3;
        this.host = host;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        byte k = this.kind;
        Object obj = this.host;

        switch (k) {
            case 0: {
                // getClass() throws NullPointerException at once if parent is null.
                parent.getClass();
                View base = super.getDropDownView(position, convertView, parent);
                base.getClass();
                TextView item = (TextView) base;

                // Only the row at the spinner's selected position is highlighted, and every other
                // row is reset, because a recycled view may still carry the highlight colors.
                if (position == ((Spinner) obj).getSelectedItemPosition()) {
                    item.setBackgroundColor(-3355444); // Color.LTGRAY
                    ((TextView) item.findViewById(2131362205)).setTextColor(-16777216); // BLACK
                } else {
                    item.setBackgroundColor(0);
                    ((TextView) item.findViewById(2131362205)).setTextColor(-1); // WHITE
                }

                // parent is clipped to its outline and given the drawable background, while the
                // loop below clears the backgrounds of the containers around it.
                parent.setClipToOutline(true);
                parent.setBackgroundColor(0);
                parent.setBackgroundResource(2131231840);

                ViewParent vp = parent;
                while (vp != null) {
                    String className = vp.getClass().getName();
                    // ViewRootImpl is a ViewParent but not a ViewGroup, so it is excluded before
                    // the cast; the RecycleListView is left out of the clearing and is resized
                    // below instead.
                    if (!StringSearch.contains(className, "ViewRootImpl", false) &&
                            !StringSearch.contains(className, "RecycleListView", false)) {
                        ((ViewGroup) vp).setBackgroundColor(0);
                    }
                    // Each call replaces this view's layout params with FrameLayout params that
                    // keep its current width and set its height to 60% of the screen height; for
                    // example, a 2000 px tall display gives 1200 px.
                    if (StringSearch.contains(className, "RecycleListView", false)) {
                        ViewGroup vg = (ViewGroup) vp;
                        DisplayMetrics metrics = item.getResources().getDisplayMetrics();
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;

                        int currentWidth = vg.getLayoutParams().width;

                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                currentWidth,
                                (int) ((double) height * 0.6)
                        );
                        lp.gravity = 17;

                        vg.setLayoutParams(lp);
                    }
                    vp = vp.getParent();
                }

                return item;
            }

            case 1: {
                // For kind 1, dropdown rows and normal rows are the same channel view.
                return createKitView(position, parent);
            }

            case 2: {
                parent.getClass();
                View view = convertView;
                // A new view is inflated only when none is offered for reuse; otherwise the old
                // row is rebound, so every shown field must be set here.
                if (convertView == null) {
                    view = LayoutInflater.from(getContext())
                            .inflate(2131558502, parent, false);
                }

                // Dropdown and main rows use the same field ids but different layouts.
                SoundItem soundItem = (SoundItem) ((List) obj).get(position);
                ((TextView) view.findViewById(2131363284))
                        .setText(String.valueOf(soundItem.value));
                ((ImageView) view.findViewById(2131362347))
                        .setImageResource(soundItem.iconRes);
                return view;
            }

            case 3: {
                bindPlaceholder(position, parent);
                throw null;
            }

            default: {
                parent.getClass();
                View view = convertView;
                if (convertView == null) {
                    view = LayoutInflater.from(getContext())
                            .inflate(2131558504, parent, false);
                }

                // Reached by kind 4 and by any kind not matched above; host must then be an
                // ArrayList of LabelItem.
                LabelItem labelItem = (LabelItem) ((ArrayList) obj).get(position);
                ((TextView) view.findViewById(2131363283))
                        .setText(labelItem.text);
                return view;
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        byte k = this.kind;
        Object obj = this.host;

        switch (k) {
            case 1:
                return createKitView(position, parent);

            case 2: {
                parent.getClass();
                View view = convertView;
                if (convertView == null) {
                    view = LayoutInflater.from(getContext())
                            .inflate(2131558503, parent, false);
                }
                SoundItem soundItem = (SoundItem) ((List) obj).get(position);
                ((TextView) view.findViewById(2131363284))
                        .setText(String.valueOf(soundItem.value));
                ((ImageView) view.findViewById(2131362347))
                        .setImageResource(soundItem.iconRes);
                return view;
            }

            case 3: {
                bindPlaceholder(position, parent);
                throw null;
            }

            case 4: {
                parent.getClass();
                View view = convertView;
                if (convertView == null) {
                    view = LayoutInflater.from(getContext())
                            .inflate(2131558505, parent, false);
                }
                LabelItem labelItem = (LabelItem) ((ArrayList) obj).get(position);
                ((TextView) view.findViewById(2131363283))
                        .setText(labelItem.text);
                return view;
            }

            default:
                // Kind 0 and any unlisted kinds fall back to ArrayAdapter's own view, built from
                // the layout resource passed to super.
                return super.getView(position, convertView, parent);
        }
    }

    // Builds one mixer channel row with its volume, pan and pitch knobs
    public final View createKitView(int position, ViewGroup parent) {
        // host must be the MixerActivity from the channel constructor, and each kit is looked up
        // by position in its kitItems.
        MixerActivity activity = (MixerActivity) this.host;

        // A fresh row is inflated on every call without using convertView, so the knob listeners
        // are attached anew each time.
        View view = activity.getLayoutInflater().inflate(2131558621, parent, false);
        KitItem kit = (KitItem) activity.kitItems.get(position);

        ((TextView) view.findViewById(2131363157))
                .setText(kit.name);

        View musicalPad = (LinearLayout) view.findViewById(2131362028);
        musicalPad.setOnTouchListener(new TouchListener(kit, musicalPad, (byte) 1));

        Knob volumeKnob = view.findViewById(2131362411);
        Knob panKnob = view.findViewById(2131362409);
        Knob pitchKnob = view.findViewById(2131362410);

        TextView textViewVolume = view.findViewById(2131363193);
        TextView textViewPan = view.findViewById(2131363167);
        TextView textViewPitch = view.findViewById(2131363168);

        LinearLayout viewVolume = view.findViewById(2131362474);
        LinearLayout viewPitch = view.findViewById(2131362473);

        // The knob state is the volume times 0.2, rounded. For example, volume 50 gives state 10,
        // while the label shows "VOL: 50".
        volumeKnob.setState(Math.round((float) activity.getVolume(kit) * 0.2f));
        // Each knob listener gets this adapter, the kit and the knob's label, with tags 0, 1 and 2
        // for the volume, pan and pitch knobs.
        volumeKnob.setOnStateChanged(new KnobChangeListener(this, kit, textViewVolume, (byte) 0));
        textViewVolume.setText("VOL: " + activity.getVolume(kit));

        // The state is round(pan / 10) + 10: pan 35 gives round(3.5) = 4, so 14, and pan -35 gives
        // round(-3.5) = -3, so 7, because Math.round rounds halves up.
        panKnob.setState(Math.round((float) activity.getPan(kit) * 0.01f * 10.0f) + 10);
        panKnob.setOnStateChanged(new KnobChangeListener(this, kit, textViewPan, (byte) 1));
        textViewPan.setText(MixerActivity.formatPan(activity.getPan(kit)));

        // The state is pitch + 12, so pitch -12 gives state 0 and pitch 0 gives 12.
        pitchKnob.setState(activity.getPitch(kit) + 12);
        pitchKnob.setOnStateChanged(new KnobChangeListener(this, kit, textViewPitch, (byte) 2));
        textViewPitch.setText("PITCH: " + activity.getPitch(kit));

        byte kitMode = kit.code;
        // Only two ordinals change the layout: 2 sets the volume column and 14 the pitch column to
        // the activity's column width, and other kits keep the inflated widths.
        int ordinal = Pdf417Dispatcher.fromValue(kitMode).ordinal();

        if (ordinal != 2) {
            if (ordinal != 14) {
                return view;
            }

            ViewGroup.LayoutParams pitchLp = viewPitch.getLayoutParams();
            pitchLp.width = activity.columnWidth;
            viewPitch.setLayoutParams(pitchLp);
            return view;
        }

        ViewGroup.LayoutParams volumeLp = viewVolume.getLayoutParams();
        volumeLp.width = activity.columnWidth;
        viewVolume.setLayoutParams(volumeLp);

        return view;
    }

    // Inflates a list row; the image loading step always ends in a throw
    public final void bindPlaceholder(int position, ViewGroup parent) {
        // host must be an ActivityHost, as set by the constructor that takes no list.
        View view = ((ActivityHost) this.host)
                .getLayoutInflater()
                .inflate(2131558525, parent, false);

        TextView textView = view.findViewById(2131363165);
        TextView textView2 = view.findViewById(2131363180);
        LinearLayout menuBlock = view.findViewById(2131362325);
        View closePanel = (LinearLayout) view.findViewById(2131362442);

        ImageView imageView = view.findViewById(2131362334);
        // With alpha at 0 these views are invisible but still take up layout space.
        view.findViewById(2131362327).setAlpha(0.0f);
        view.findViewById(2131363153).setAlpha(0.0f);

        // The click listener gets this adapter and the row position.
        closePanel.setOnClickListener(new ClickListener(this, position));

        try {
            com.bumptech.glide.a.d(this.getContext());
            throw null;
        } catch (Exception e) {
            throw null;
        }
    }
}
