package com.valdaza.file.manager.browser;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
	final FileListController browser;

	ItemLongClickListener2(FileListController dialog) {
		browser = dialog;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
		FileItem fi = (FileItem)browser.fileItems.get(pos);
		boolean cancel = false;
		// Returns true (consumed) only for non-".." items while browsing locally, even with no
		// pathListener. Otherwise false leaves the event unconsumed.
		if ((!fi.getName().equals("..")) && (browser.isLocalBrowsing())) {
			if (browser.pathListener != null) browser.pathListener.onItemLongClick(fi);
			cancel = true;
		}
		return cancel;
	}
}
