package br.com.dalvelio.classicdrum.menu;

import android.graphics.drawable.Drawable;

/** An item of a QuickAction popup: an id reported on click, a title (may be null) and an icon. */
public class ActionItem {
	private final int actionId;
	private final String title;
	private final Drawable icon;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
