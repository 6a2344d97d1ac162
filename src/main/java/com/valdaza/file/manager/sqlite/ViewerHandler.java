package com.valdaza.file.manager.sqlite;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.valdaza.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Created in a field initializer of the activity, so it runs on the main thread, where the views
 * below may be touched.
 */
final class ViewerHandler extends Handler {
	
	final SqliteTableViewer viewer;
	
	ViewerHandler(SqliteTableViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Sent by ColumnLoaderThread once viewer.columns is set. The pager is built only now, so
		// the adapter never sees a null list.
		case 0:
			// replace activity view with table viewer layout
			viewer.setContentView(R.layout.sqlite_table_viewer);
			
			// create the table pager adapter
			viewer.pagerAdapter = new TablePagerAdapter(viewer,
					viewer.getSupportFragmentManager(), viewer.columns);
			
			// find the view pager
			viewer.viewPager = (ViewPager) viewer.findViewById(R.id.pager);
			
			// set view pager adapter
			viewer.viewPager.setAdapter(viewer.pagerAdapter);
			
			// find page indicator
			viewer.pageIndicator = (TabPageIndicator) viewer.findViewById(R.id.indicator);
			
			// set page indicator's view pager
			viewer.pageIndicator.setViewPager(viewer.viewPager);
			
			// set listener for page changes
			viewer.pageIndicator.setOnPageChangeListener(viewer.pageChangeListener);
			
			// dismiss progress dialog
			viewer.progressDialog.dismiss();
			
			// notify pager adapter that the table data has been updated
			viewer.pagerAdapter.notifyDataSetChanged();
			
			break;
		}
	}
}
