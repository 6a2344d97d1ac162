/*
 * QuickAction.addActionItem copies these fields into a row, so only a color set before the item is
 * added takes effect.
 */
package com.valdaza.quickaction;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One row of a {@link QuickAction}: an id reported on a tap, a title, an icon and a text color.
 */
public class ActionItem {

	final int actionId;
	final String title;
	final Drawable icon;
	int color = Color.WHITE;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
