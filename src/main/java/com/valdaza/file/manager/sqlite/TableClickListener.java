/*
 * Opens SqliteTableViewer for the table whose row was tapped in a TableList, passing the database
 * File and that table's name as intent extras.
 */
package com.valdaza.file.manager.sqlite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class TableClickListener implements AdapterView.OnItemClickListener {
	
	final TableList tableList;
	
	TableClickListener(TableList tableList) {
		this.tableList = tableList;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(tableList.activity, SqliteTableViewer.class);
		intent.putExtra("database", tableList.database);
		// The list position indexes tables directly, because TableListHandler gives the adapter
		// this same list.
		intent.putExtra("table", tableList.tables.get(position));
		tableList.activity.startActivity(intent);
	}
}
