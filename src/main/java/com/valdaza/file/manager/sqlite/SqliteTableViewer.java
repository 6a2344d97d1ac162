/*
 * Activity that shows one table of a SQLite database as swipeable pages, one page per column.
 * onCreate opens the database named in the intent, shows a progress dialog and starts
 * ColumnLoaderThread. That thread fills columns and sends message 0 to handler, which builds the
 * pager and dismisses the dialog. Static tableViews and selectedPosition are shared with the
 * fragments, the scroll listener and the page listener, so that every column page stays scrolled
 * to the same row.
 */
package com.valdaza.file.manager.sqlite;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.valdaza.R;
import com.valdaza.root.Binaries;
import com.valdaza.root.SqliteReader;
import com.viewpagerindicator.PageIndicator;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SqliteTableViewer extends FragmentActivity {
	/**
	 * Set in onCreate so that TableViewController can reach the current viewer through
	 * getInstance.
	 */
	private static SqliteTableViewer instance;
	
	private File databaseFile;
	/**
	 * Maps a column name to the controller of its page; TableFragment fills it and
	 * PageSelectListener reads it.
	 */
	public static HashMap<String, TableViewController> tableViews;
	/**
	 * First visible row index, shared by all column pages; TableScrollListener writes it.
	 */
	public static int selectedPosition;
	
	protected ViewPager viewPager;
	protected TablePagerAdapter pagerAdapter;
	protected PageIndicator pageIndicator;
	ProgressDialog progressDialog;
	String tableName;
	List<HashMap<String, Object>> columns;
	SqliteReader database;
	
	OnPageChangeListener pageChangeListener = new PageSelectListener(this);
	Handler handler = new ViewerHandler(this);
	/**
	 * Created with the activity but started only at the end of onCreate, after database and
	 * tableName are set, because run reads both.
	 */
	private Thread loaderThread = new ColumnLoaderThread(this);
	
	public static SqliteTableViewer getInstance() {
		return instance;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that it takes effect for this activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_NoActionBar);
		}
		
		super.onCreate(savedInstanceState);
		
		new Binaries(this).installBinaries();
				
		// Both statics are reset here, so a new viewer does not reuse controllers or a scroll
		// position from an earlier one.
		tableViews = new HashMap<String, TableViewController>();
		selectedPosition = 0;
		instance = this;
		
		Bundle extras = getIntent().getExtras();
		// The "database" extra is a File object and "table" is a table name, as put there by
		// TableClickListener.
		databaseFile = (File) extras.get("database");
		tableName = extras.getString("table");
		
		// open database
		database = new SqliteReader(databaseFile);
		
		// show progress dialog
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();
		
		// start loader thread
		loaderThread.start();
	}
}
