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
	
	private final List<HashMap<String, Object>> tables;
	
	public TablePagerAdapter(SqliteTableViewer viewer, FragmentManager fm, List<HashMap<String, Object>> tables) {
		super(fm);
		this.tables = tables;
	}
	
	@Override
	public final Fragment getItem(int position) {
		HashMap<String, Object> column = tables.get(position);
		return TableFragment.newInstance((String) column.get("name"), (String[]) column.get("values"), position);
	}
	
	@Override
	public final int getCount() {
		return tables.size();
	}
	
	@Override
	public final CharSequence getPageTitle(int position) {
		return (String) tables.get(position).get("name");
	}
}
