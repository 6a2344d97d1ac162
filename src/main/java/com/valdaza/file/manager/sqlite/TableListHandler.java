package com.valdaza.file.manager.sqlite;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that created TableList and, on message 0 from TableLoaderThread, binds the
 * loaded table names and the click listener to the list view.
 */
final class TableListHandler extends Handler {
	
	final TableList tableList;
	
	TableListHandler(TableList tableList) {
		this.tableList = tableList;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			tableList.adapter.setItems(tableList.tables);
			tableList.listView.setAdapter(tableList.adapter);
			tableList.listView.setOnItemClickListener(tableList.itemClickListener);
			break;
		}
	}
	
	
}
