/*
 * Records the first visible row of a column page in SqliteTableViewer.selectedPosition so the
 * other pages can scroll to it.
 */
package com.valdaza.file.manager.sqlite;

import android.widget.AbsListView;

final class TableScrollListener implements AbsListView.OnScrollListener {
	
	final TableViewController controller;
	
	TableScrollListener(TableViewController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only the page the pager is showing writes the shared position; pages scrolled by code
		// while offscreen leave it alone.
		if (controller.viewer.viewPager.getCurrentItem() == controller.position) {
			SqliteTableViewer.selectedPosition = firstVisibleItem;
		}
	}

}
