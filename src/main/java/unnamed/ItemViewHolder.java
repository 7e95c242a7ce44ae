package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final View actionView;
    public final ImageView iconView;
    public final View separatorView;
    public final TextView titleView;

    public ItemViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(2131362375);
        findViewById.getClass();
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(2131362377);
        findViewById2.getClass();
        this.separatorView = findViewById2;
        View findViewById3 = view.findViewById(2131362374);
        findViewById3.getClass();
        this.iconView = (ImageView) findViewById3;
        View findViewById4 = view.findViewById(2131362378);
        findViewById4.getClass();
        this.actionView = findViewById4;
    }
}
