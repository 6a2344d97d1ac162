/*
 * OptionsDialog.addItem copies these fields into a row when the item is added, so setters called
 * afterwards do not change that row. The setters only turn bold, divided and clickable on, never
 * off.
 */
package com.valdaza.options;

import android.graphics.Color;

/**
 * One row of an {@link OptionsDialog}. By default it is plain white text that can't be clicked.
 */
public class OptionItem {

	String text;
	boolean bold;
	boolean divided;
	boolean clickable;
	int textColor = Color.WHITE;

	public void setText(String text) {
		this.text = text;
	}

	public void setBold() {
		bold = true;
	}

	/**
	 * Draws a line below this row.
	 */
	public void setDivided() {
		divided = true;
	}

	public void setClickable() {
		clickable = true;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
