package com.valdaza.file.manager;

import android.view.View;

/**
 * Passes the clicked view itself to showSortMenu.
 */
final class SortClickListener implements View.OnClickListener {

	final FileSearch search;
	
	SortClickListener(FileSearch search) {
		this.search = search;
	}
	
	@Override
	public void onClick(View v) {
		search.showSortMenu(v);
	}
	
}
