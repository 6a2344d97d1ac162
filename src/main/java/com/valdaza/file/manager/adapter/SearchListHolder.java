/*
 * Caches the subviews of one search result row so SearchListAdapter can refill a recycled row
 * without finding them again.
 */
package com.valdaza.file.manager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class SearchListHolder {
	
	final SearchListAdapter adapter;
	ImageView				icon;
	TextView				nameView;
	TextView				pathView;
	TextView				extraView;
	
	public SearchListHolder(SearchListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
