package com.valdaza.file.manager.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * <code>FileListHolder</code> is a custom holder for file list views.
 * <p>
 * Used to make scrolling the view faster.
 */
public final class FileListHolder {

	/**
	 * Caches one row's child views so that rebinding a recycled row skips findViewById.
	 */
	final FileListAdapter	adapter;
	RelativeLayout			container;
	ImageView				icon;
	TextView				nameView;
	TextView				summaryView;
	TextView				detailsView;
	
	public FileListHolder(FileListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
}
