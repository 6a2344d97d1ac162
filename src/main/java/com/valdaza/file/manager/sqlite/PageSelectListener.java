package com.valdaza.file.manager.sqlite;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.HashMap;

final class PageSelectListener implements OnPageChangeListener {
	
	final SqliteTableViewer viewer;
	
	PageSelectListener(SqliteTableViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public final void onPageSelected(int page) {
		// Page index equals the index in viewer.tables. "name" is the column name used as the
		// tableViews key.
		String key = (String) ((HashMap<String, Object>) viewer.tables.get(page)).get("name");
		// No controller yet if that page's view is not created; its constructor then scrolls to
		// selectedPosition itself.
		if (SqliteTableViewer.tableViews.get(key) != null) {
			SqliteTableViewer.tableViews.get(key).scrollToPosition(SqliteTableViewer.selectedPosition);
		}
	}

}
