/*
 * Every action row is added clickable, without bold or divider, with its actionId as the row id.
 * Taps go to the OnListItemSelectedListener handed to CustomDialog.
 */
package com.valdaza.quickaction;

import android.content.Context;
import android.view.View;

import com.valdaza.dialog.CustomDialog;
import com.valdaza.dialog.OnListItemSelectedListener;

/**
 * A popup list of {@link ActionItem}s shown below an anchor view. A tap reports the row's position
 * and the item's action id.
 */
public class QuickAction extends CustomDialog {

	public QuickAction(Context context) {
		super(context);
	}

	public void setIconSize(float width, float height) {
		setItemSize(width, height);
	}

	public void addActionItem(ActionItem item) {
		addRow(item.title, item.icon, item.color, false, false, true, item.actionId);
	}

	public void setOnActionItemClickListener(OnListItemSelectedListener listener) {
		setOnItemSelectedListener(listener);
	}

	public void show(View anchor) {
		showBelow(anchor);
	}
}
