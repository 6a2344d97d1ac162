/*
 * Rows go to CustomDialog.addRow with no icon and id 0, and selection ignores that id. A listener
 * must be set before a tap, since onRowSelected calls it without a null check.
 */
package com.valdaza.options;

import android.content.Context;
import android.view.View;

import com.valdaza.dialog.CustomDialog;

/**
 * A popup list of {@link OptionItem}s shown below an anchor view. Rows are numbered in add order
 * and a tap on a clickable one reports that number.
 */
public class OptionsDialog extends CustomDialog {

	private OptionSelectListener selectListener;

	public OptionsDialog(Context context) {
		super(context);
	}

	public void setSize(float width, float height) {
		setItemSize(width, height);
	}

	public void addItem(OptionItem item) {
		addRow(item.text, null, item.textColor, item.bold, item.divided, item.clickable, 0);
	}

	public void setOnSelectListener(OptionSelectListener listener) {
		selectListener = listener;
	}

	@Override
	protected void onRowSelected(int position, int id) {
		selectListener.onItemSelected(this, position, position);
	}

	public void showAt(View anchor) {
		showBelow(anchor);
	}
}
