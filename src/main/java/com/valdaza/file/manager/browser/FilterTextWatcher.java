/*
 * Narrows the adapter's items to those whose names contain the filter text, ignoring case. Each
 * change rebuilds the list from browser.listedItems, so deleting characters widens the result
 * again.
 */
package com.valdaza.file.manager.browser;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Iterator;
import java.util.List;

final class FilterTextWatcher implements TextWatcher {
	final FileListController browser;

	FilterTextWatcher(FileListController browser) {
		this.browser = browser;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters only while the bottom bar is visible.
		if (browser.bottomBar.getVisibility() == View.VISIBLE) {
			// The text is read from filterBox rather than the callback's argument.
			String originalText = browser.filterBox.getText().toString();
			String filterText = originalText.toLowerCase();
			int filterLength = filterText.length();
			List<FileItem> fileItems = browser.adapter.getItems();
			fileItems.clear();
			Iterator<?> iterator = browser.listedItems.iterator();
			while (iterator.hasNext()) {
				FileItem fi = (FileItem)iterator.next();
				String itemFilename = fi.getName();
				// An empty filter matches every name. The length test only skips names shorter
				// than the filter, for example "ab" against the filter "abc".
				if ((filterLength <= itemFilename.length()) && (itemFilename.toLowerCase().contains(filterText))) {
					fileItems.add(fi);
				}
			}
			browser.adapter.notifyDataSetChanged();
		}
	}
}
