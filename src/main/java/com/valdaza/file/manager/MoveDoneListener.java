/*
 * Updates the lists after a single move. The new file is added to the destination panel unless the
 * move overwrote an existing entry that is already listed. The source path is removed from the
 * current panel, and also from the destination panel when that is a different one.
 */
package com.valdaza.file.manager;

import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.operations.FileTransferTask;
import com.valdaza.file.manager.operations.OperationCallback;

import java.io.File;

final class MoveDoneListener implements OperationCallback {

	private final FileListController fileView;
	final BrowserClickListener clickHandler;
	
	MoveDoneListener(BrowserClickListener clickHandler, FileListController fileView) {
		this.clickHandler = clickHandler;
		this.fileView = fileView;
	}
	
	@Override
	public final void onFinished(FileTransferTask transfer, boolean success, File srcFile, File newFile) {
		if (success) {
			if (!transfer.isOverwrite())
				fileView.addFileToList(newFile.getAbsolutePath());
			if (clickHandler.browser.currentPanel != null)
				clickHandler.browser.currentPanel.removeFileFromList(srcFile.getAbsolutePath());
			// When the destination is the current panel, the removal above already covered it, so
			// it is not repeated.
			if (clickHandler.browser.currentPanel != fileView)
				fileView.removeFileFromList(srcFile.getAbsolutePath());
		}
	}
}
