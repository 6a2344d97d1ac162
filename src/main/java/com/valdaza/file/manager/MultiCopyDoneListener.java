/*
 * Copy callback that adds each successfully copied file's absolute path to the given panel's list.
 * A failed copy changes nothing.
 */
package com.valdaza.file.manager;

import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.operations.CopyListener;

import java.io.File;

final class MultiCopyDoneListener implements CopyListener {
	final BrowserClickListener parent;

	MultiCopyDoneListener(BrowserClickListener parent, FileListController panel) {
		this.parent = parent;
		this.panel = panel;
	}

	private final FileListController panel;

	@Override
	public final void onCopyResult(boolean success, File copiedFile) {
		if (success)
			panel.addFileToList(copiedFile.getAbsolutePath());
	}
}
