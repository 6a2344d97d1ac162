/*
 * Each map in columns must hold a String under "name" and a String[] under "values", or the casts
 * fail. getItem builds a new TableFragment from them with the page position, and getPageTitle
 * reuses the name.
 */
package com.valdaza.file.manager.sqlite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * One page per column map built by ColumnLoaderThread; the column name is the page title.
 */
public final class TablePagerAdapter extends FragmentPagerAdapter {
	
	private final List<HashMap<String, Object>> columns;
	
	public TablePagerAdapter(SqliteTableViewer viewer, FragmentManager fm, List<HashMap<String, Object>> columns) {
		super(fm);
		this.columns = columns;
	}
	
	@Override
	public final Fragment getItem(int position) {
		HashMap<String, Object> column = columns.get(position);
		return TableFragment.newInstance((String) column.get("name"), (String[]) column.get("values"), position);
	}
	
	@Override
	public final int getCount() {
		return columns.size();
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		return (String) columns.get(position).get("name");
	}
}
