/*
 * Connects the file list's long-press callback to FileMenuBuilder. Each press builds a menu for
 * the pressed item, using the fragment's fileView, and shows it.
 */
package com.valdaza.file.manager;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.ItemLongClickListener;
import com.valdaza.file.manager.action.FileMenuBuilder;

/**
 * A long press builds and shows a fresh file menu for the pressed item each time.
 */
final class FileItemLongClickListener implements ItemLongClickListener {

	final FileListFragment fragment;
	
	FileItemLongClickListener(FileListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemLongClick(FileItem item) {
		// show file options menu for the item
		FileMenuBuilder fileMenuBuilder = new FileMenuBuilder(fragment.fileView, item);
		// A new builder and a new dialog are made for every press. Nothing is kept between
		// presses.
		fileMenuBuilder.buildDialog().show();
	}
	
}
