package com.valdaza.file.manager.sqlite;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's label and icon views, and the adapter that made it, whose showBadges flag getView
 * reads.
 */
public final class ViewHolder {
	
	final TableListAdapter adapter;
	
	public ViewHolder(TableListAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView label;
	ImageView icon;
}
