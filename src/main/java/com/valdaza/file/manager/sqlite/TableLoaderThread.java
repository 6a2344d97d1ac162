/*
 * Fetches the table names on a background thread and appends them to tableList.tables, then sends
 * message 0.
 */
package com.valdaza.file.manager.sqlite;

import android.os.Looper;

import java.util.List;

final class TableLoaderThread extends Thread {
	
	final TableList tableList;
	
	TableLoaderThread(TableList tableList) {
		this.tableList = tableList;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		
		List<String> tables = tableList.sqliteReader.listTables();
		// When listTables returns null, tables stays empty, yet message 0 is still sent, so the
		// list shows no rows.
		if (tables != null)
			tableList.tables.addAll(tables);
		tableList.handler.sendEmptyMessage(0);
	}
}
