/*
 * Supplies one FontFragment per tab title; the count, the fragments and the page titles all come
 * from the same array, so the array order sets the page order.
 */
package com.valdaza.font.manager.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valdaza.font.manager.fragment.FontFragment;

final class FontPagerAdapter extends FragmentPagerAdapter {

	final FontInstallerActivity activity;
	private String[] titles;

	public FontPagerAdapter(FontInstallerActivity activity,
			FragmentManager fm, String[] titles) {
		super(fm);
		this.activity = activity;
		this.titles = titles;
	}

	@Override
	public final int getCount() {
		return this.titles.length;
	}

	@Override
	public final Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position; the
		// title is what tells the fragment which tab it is.
		return FontFragment.newInstance(this.titles[position]);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return this.titles[position];
	}
}
