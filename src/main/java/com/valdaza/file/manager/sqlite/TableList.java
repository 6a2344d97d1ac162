/*
 * Shows the table names of a database in a list. The constructor opens a SqliteReader and starts
 * TableLoaderThread, which fills tables and sends message 0. TableListHandler then binds the
 * adapter and TableClickListener to the list view.
 */
package com.valdaza.file.manager.sqlite;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdaza.R;
import com.valdaza.root.Binaries;
import com.valdaza.root.SqliteReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class TableList {
	
	Activity activity;
	TableListAdapter adapter;
	ListView listView;
	File database;
	SqliteReader sqliteReader;
	List<String> tables;
	
	/**
	 * The handler is created in the constructor's thread, so message 0 is handled there and the
	 * list view is touched only on that thread.
	 */
	Handler handler = new TableListHandler(this);
	
	AdapterView.OnItemClickListener itemClickListener = new TableClickListener(this);
	
	private Thread loaderThread = new TableLoaderThread(this);
	
	public TableList(Activity activity, ViewGroup view, File database) {
		this.activity = activity;
		
		new Binaries(activity).installBinaries();
                
    	adapter = new TableListAdapter(activity);
    	listView = (ListView) view.findViewById(R.id.list);
    	
    	// open database
    	this.database = database;
    	// tables is created before loaderThread starts, because the thread appends into that same
    	// list.
    	sqliteReader = new SqliteReader(database);
    	
    	// create the tables list
    	tables = new ArrayList<String>();
    	
    	// start table loader thread
    	loaderThread.start();
	}
}
