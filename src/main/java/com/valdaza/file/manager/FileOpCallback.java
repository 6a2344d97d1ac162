package com.valdaza.file.manager;

import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.operations.CopyListener;

import java.io.File;

final class FileOpCallback implements CopyListener {
	final BrowserClickListener parent;

	FileOpCallback(BrowserClickListener parent, FileListController panel) {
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
