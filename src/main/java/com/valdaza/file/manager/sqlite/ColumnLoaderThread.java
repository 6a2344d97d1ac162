package com.valdaza.file.manager.sqlite;

import android.os.Looper;
import android.util.Log;

import com.valdaza.root.SqliteReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds one map per column: "name" holds the column name, "values" holds that column's cells as a
 * String array.
 */
final class ColumnLoaderThread extends Thread {
	
	final SqliteTableViewer viewer;
	
	ColumnLoaderThread(SqliteTableViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final void run() {
		// Prepares a Looper for this worker. loop() is never entered, so run ends after the
		// message is sent.
		Looper.prepare();
		
		SqliteReader sqliteHelper = viewer.database;
		String table = viewer.tableName;
		List<HashMap<String, Object>> tables = new ArrayList<HashMap<String, Object>>();
		
		List<String> columns = sqliteHelper.listColumns(table);
		for (String column : columns) {
			Log.i("SqliteHelper", "column: " + column);
			HashMap<String, Object> tableInfo = new HashMap<String, Object>();
			tableInfo.put("name", column);
			List<String> values = sqliteHelper.selectColumn(table, column);
			// Kept as an array so TableFragment can save it with putStringArray.
			tableInfo.put("values", values.toArray(new String[0]));
				
			tables.add(tableInfo);
		}
		// Assigned before the message is sent, so the handler reads the full list.
		viewer.tables = tables;
		
		// send message to handler
		viewer.handler.sendEmptyMessage(0);
	}
}
