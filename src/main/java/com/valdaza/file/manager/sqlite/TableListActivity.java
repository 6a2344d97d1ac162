/*
 * Activity that shows the tables of the database whose path arrives as the "database" string
 * extra. Its title is the file name, and a TableList fills the R.id.list view of its table_list
 * layout.
 */
package com.valdaza.file.manager.sqlite;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.valdaza.R;

import java.io.File;

public class TableListActivity extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that the layout is inflated
		// with it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo);
		} else {
			setTheme(android.R.style.Theme_Black);
		}
		Bundle extras = getIntent().getExtras();
		String databasePath = extras.getString("database");
		File databaseFile = new File(databasePath);
		setTitle(databaseFile.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_list);
		
		// TableList looks up R.id.list through this root view.
		ViewGroup view = (ViewGroup) findViewById(android.R.id.content).getRootView();
		
		new TableList(this, view, new File(getIntent().getExtras().getString("database")));
	}	
}
