/*
 * RecyclerView view holder that looks up a row's title, subtitle and six practice layouts by id
 * once, at construction. It keeps them in fields alongside a RowListener, so binding code can use
 * them without searching the view again.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout fifthLayout;
    public final LinearLayout firstLayout;
    public final LinearLayout fourthLayout;
    public final RowListener listener;
    public final TextView subtitleView;
    public final LinearLayout secondLayout;
    public final TextView titleView;
    public final LinearLayout sixthLayout;
    public final LinearLayout thirdLayout;

    /**
     * Each cast throws ClassCastException if the item layout uses a different view type for that
     * id; an id not in the layout leaves its field null.
     */
    public RowViewHolder(RowListener rowListener, View view) {
        super(view);
        this.listener = rowListener;
        View findViewById = view.findViewById(R.id.rootLayout);
        LinearLayout rootView = (LinearLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.titleView);
        this.titleView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.subtitleView);
        this.subtitleView = (TextView) findViewById3;
        // The practice layouts map in order: firstPracticeLayout goes to firstLayout, and the id
        // with suffix n goes to the nth field, up to suffix 6.
        View findViewById4 = view.findViewById(R.id.firstPracticeLayout);
        this.firstLayout = (LinearLayout) findViewById4;
        View findViewById5 = view.findViewById(R.id.firstPracticeLayout2);
        this.secondLayout = (LinearLayout) findViewById5;
        View findViewById6 = view.findViewById(R.id.firstPracticeLayout3);
        this.thirdLayout = (LinearLayout) findViewById6;
        View findViewById7 = view.findViewById(R.id.firstPracticeLayout4);
        this.fourthLayout = (LinearLayout) findViewById7;
        View findViewById8 = view.findViewById(R.id.firstPracticeLayout5);
        this.fifthLayout = (LinearLayout) findViewById8;
        View findViewById9 = view.findViewById(R.id.firstPracticeLayout6);
        this.sixthLayout = (LinearLayout) findViewById9;
        View findViewById10 = view.findViewById(R.id.firstPracticeLayout7);
        LinearLayout linearLayout = (LinearLayout) findViewById10;
    }
}
