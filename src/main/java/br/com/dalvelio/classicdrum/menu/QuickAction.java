/*
 * Builds a focusable popup of text rows, each showing its item's title with the icon on the left,
 * and reports clicks to a single listener. The popup wraps its content, so its size follows the
 * rows added. A click dismisses the popup first, then reports the row's position and the item's
 * id. With no listener set, a click only dismisses.
 */
package br.com.dalvelio.classicdrum.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A popup list of ActionItems shown under an anchor view; orientation 0 lays the items out in a row, 1 in a column. */
public class QuickAction {
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final LinearLayout list;
	private final PopupWindow window;
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
		list = new LinearLayout(context);
		list.setOrientation(orientation);
		window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem item) {
		// The position is the number of rows already added, so the first item gets 0 and the third
		// gets 2. It is fixed when the item is added.
		final int pos = list.getChildCount();
		TextView view = new TextView(context);
		view.setText(item.getTitle());
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		view.setOnClickListener(v -> {
			window.dismiss();
			if (listener != null) {
				listener.onItemClick(this, pos, item.getActionId());
			}
		});
		list.addView(view);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
