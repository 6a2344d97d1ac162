/*
 * Supplies one file-list fragment per home folder to the panel pager, each told its folder and
 * page position.
 */
package com.valdaza.file.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class PanelPagerAdapter extends FragmentPagerAdapter {

	public PanelPagerAdapter(RootBrowser browser, FragmentManager fm) {
		super(fm);
		this.browser = browser;
		pageCount = browser.homeDirectories.length;
	}

	private int pageCount;
	final RootBrowser browser;

	@Override
	public final int getCount() {
		return pageCount;
	}

	@Override
	public final Fragment getItem(int position) {
		// Positions past the home folder array fall back to the root folder /.
		return FileListFragment.newInstance(position < browser.homeDirectories.length ? browser.homeDirectories[position] : "/", position);
	}
}
