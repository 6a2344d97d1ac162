/*
 * A ViewPager that stamps ids on its child views in the order they are added, taking them from the
 * array passed to setTabIds.
 */
package com.valdaza.file.manager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that gives the i-th page view added to it the i-th of the ids it was given, so
 * each page can be found by its id.
 */
public class CustomViewPager extends ViewPager {
	private int[] pageIds;
	/**
	 * Index of the next id to hand out. It only grows, so removing a page and adding it again does
	 * not reuse an id.
	 */
	private int pagesAdded;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabIds(int[] ids) {
		pageIds = ids;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children added before setTabIds, or after the array runs out, keep their own ids. For
		// example, with three ids the fourth child is left unchanged.
		if (pageIds != null && pagesAdded < pageIds.length)
			child.setId(pageIds[pagesAdded++]);
		super.addView(child, index, params);
	}
}
