/*
 * Long-press handler: a non-".." item is passed to longClickListener only while isLocalBrowsing
 * returns true. Inside archives, and for "..", the press is left to other handlers.
 */
package com.valdaza.file.manager.browser;

import android.view.View;
import android.widget.AdapterView;

final class ListRowLongClickListener implements AdapterView.OnItemLongClickListener {
	final FileListController browser;

	ListRowLongClickListener(FileListController browser) {
		this.browser = browser;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
		// The item is looked up in fileItems at the pressed position.
		FileItem fi = (FileItem)browser.fileItems.get(pos);
		boolean consumed = false;
		// Returns true (consumed) only for non-".." items while browsing locally, even with no
		// longClickListener. Otherwise false leaves the event unconsumed.
		if ((!fi.getName().equals("..")) && (browser.isLocalBrowsing())) {
			if (browser.longClickListener != null) browser.longClickListener.onItemLongClick(fi);
			consumed = true;
		}
		return consumed;
	}
}
