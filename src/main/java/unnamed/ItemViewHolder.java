/*
 * Caches the four child views of a list row so binding need not look them up again;
 * Objects.requireNonNull makes construction fail with a NullPointerException if the row layout
 * lacks any of them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.Objects;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final View actionView;
    public final ImageView iconView;
    public final View separatorView;
    public final TextView titleView;

    public ItemViewHolder(View view) {
        super(view);
        this.titleView = Objects.requireNonNull(view.findViewById(2131362375));
        this.separatorView = Objects.requireNonNull(view.findViewById(2131362377));
        this.iconView = Objects.requireNonNull(view.findViewById(2131362374));
        this.actionView = Objects.requireNonNull(view.findViewById(2131362378));
    }
}
