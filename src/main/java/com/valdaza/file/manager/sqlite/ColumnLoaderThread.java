/*
 * Loads every column of the viewer's table on a background thread into viewer.columns and then
 * signals the viewer's handler with message 0. Each entry is a map with the column name under
 * "name" and all of its cell values, as a String[], under "values".
 */
package com.valdaza.file.manager.sqlite;

import android.os.Looper;
import android.util.Log;

import com.valdaza.root.SqliteReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ColumnLoaderThread extends Thread {
	
	final SqliteTableViewer viewer;
	
	ColumnLoaderThread(SqliteTableViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		
		SqliteReader sqliteReader = viewer.database;
		String table = viewer.tableName;
		List<HashMap<String, Object>> columns = new ArrayList<HashMap<String, Object>>();
		
		// Columns are queried one at a time, in the order listColumns returns them; that order
		// becomes the page order in the viewer.
		List<String> columnNames = sqliteReader.listColumns(table);
		for (String column : columnNames) {
			Log.i("SqliteHelper", "column: " + column);
			HashMap<String, Object> columnInfo = new HashMap<String, Object>();
			columnInfo.put("name", column);
			List<String> values = sqliteReader.selectColumn(table, column);
			columnInfo.put("values", values.toArray(new String[0]));
				
			columns.add(columnInfo);
		}
		// The list is assigned before the message is sent, because the handler reads
		// viewer.columns as soon as message 0 arrives.
		viewer.columns = columns;
		
		// send message to handler
		viewer.handler.sendEmptyMessage(0);
	}
}
