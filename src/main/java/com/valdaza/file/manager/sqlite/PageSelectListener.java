package com.valdaza.file.manager.sqlite;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PageSelectListener implements OnPageChangeListener {
	
	final SqliteTableViewer viewer;
	
	PageSelectListener(SqliteTableViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public final void onPageSelected(int page) {
		// Page index equals the index in viewer.columns. "name" is the column name used as the
		// tableViews key.
		String key = (String) viewer.columns.get(page).get("name");
		// No controller yet if that page's view is not created; its constructor then scrolls to
		// selectedPosition itself.
		if (SqliteTableViewer.tableViews.get(key) != null) {
			SqliteTableViewer.tableViews.get(key).scrollToPosition(SqliteTableViewer.selectedPosition);
		}
	}

}
