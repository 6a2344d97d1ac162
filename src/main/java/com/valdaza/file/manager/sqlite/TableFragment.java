/*
 * A pager page showing the values of one column. newInstance stores the name, values and page
 * position in fields, and onSaveInstanceState and onCreate carry them across re-creation.
 * onCreateView builds a TableViewController over the inflated list and registers it in
 * SqliteTableViewer.tableViews under the column name.
 */
package com.valdaza.file.manager.sqlite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdaza.R;

public final class TableFragment extends Fragment {

	private int position;
	private String[] values;
	private String name;
	
	/**
	 * The values are kept in plain fields, not in fragment arguments, so only the saved-instance
	 * bundle restores them.
	 */
	public static TableFragment newInstance(String name, String[] values, int position) {
		TableFragment frag = new TableFragment();
		frag.values = values;
		frag.name = name;
		frag.position = position;
		
		return frag;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fields are overwritten only when a saved bundle holds the values key; a fresh
		// fragment keeps what newInstance set.
		if (savedInstanceState != null && savedInstanceState.containsKey("TableFragment:VALUES")) {
			name = savedInstanceState.getString("TableFragment:NAME");
			values = savedInstanceState.getStringArray("TableFragment:VALUES");
			position = savedInstanceState.getInt("TableFragment:POSITION");
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.table_list, null);
		
		TableViewController controller = new TableViewController(getActivity(), view, values, position);
		// A later view for the same column name replaces the earlier controller in the map.
		SqliteTableViewer.tableViews.put(name, controller);
		
		return view;
	}
	
	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		
		savedInstanceState.putString("TableFragment:NAME", name);
		savedInstanceState.putStringArray("TableFragment:VALUES", values);
		savedInstanceState.putInt("TableFragment:POSITION", position);
	}
}
