/*
 * Receives a copy task's result. On success it adds the new file's path to the destination panel's
 * list; a failed copy changes nothing.
 */
package com.valdaza.file.manager;

import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.operations.CopyListener;

import java.io.File;

final class CopyDoneListener implements CopyListener {

	private final FileListController fileView;
	final BrowserClickListener clickHandler;
	
	CopyDoneListener(BrowserClickListener clickHandler, FileListController fileView) {
		this.clickHandler = clickHandler;
		this.fileView = fileView;
	}
	
	@Override
	public final void onCopyResult(boolean success, File newFile) {
		if (success) {
			fileView.addFileToList(newFile.getAbsolutePath());
		}
	}
}
