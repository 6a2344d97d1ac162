/*
 * Rebuilds the activity's options menu whenever a page is selected, so the menu matches the new
 * page; scroll callbacks are ignored.
 */
package com.valdaza.font.manager.activities;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final FontInstallerActivity activity;

	PageChangeListener(FontInstallerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		this.activity.invalidateOptionsMenu();
	}
}
