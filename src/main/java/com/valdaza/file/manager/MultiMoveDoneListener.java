/*
 * Move callback that keeps the file lists in step after each successful move. The destination
 * panel gains the new path, and the source path is removed from the browser's current panel and
 * from the destination panel.
 */
package com.valdaza.file.manager;

import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.operations.FileTransferTask;
import com.valdaza.file.manager.operations.OperationCallback;

import java.io.File;

final class MultiMoveDoneListener implements OperationCallback {
	final BrowserClickListener parent;

	MultiMoveDoneListener(BrowserClickListener parent, FileListController panel) {
		this.parent = parent;
		this.panel = panel;
	}

	private final FileListController panel;

	@Override
	public final void onFinished(FileTransferTask task, boolean success,
			File source, File dest) {
		if (success) {
			// On an overwrite the destination path is treated as already listed, so it is not
			// added a second time.
			if (!task.isOverwrite())
				panel.addFileToList(dest.getAbsolutePath());
			
			if (parent.browser.currentPanel != null)
				parent.browser.currentPanel.removeFileFromList(source.getAbsolutePath());
			
			// Skipped when panel is the current panel, because the source path was already removed
			// from it just above.
			if (parent.browser.currentPanel != panel)
				panel.removeFileFromList(source.getAbsolutePath());
		}
	}
}
