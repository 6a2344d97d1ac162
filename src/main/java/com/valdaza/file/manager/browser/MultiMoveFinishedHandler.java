/*
 * For each successful result from a multi-item move, removes the source path from the browser's
 * list. It adds the destination only when task.isOverwrite() is false.
 */
package com.valdaza.file.manager.browser;

import com.valdaza.file.manager.operations.FileTransferTask;
import com.valdaza.file.manager.operations.OperationCallback;

import java.io.File;

final class MultiMoveFinishedHandler implements OperationCallback {
	MultiMoveFinishedHandler(ActionClickListener owner) {
		this.parent = owner;
	}

	@Override
	public final void onFinished(FileTransferTask task, boolean success, File src, File dest) {
		if (success) {
			if (!task.isOverwrite()) parent.browser.addFileToList(dest.getAbsolutePath());
			parent.browser.removeFileFromList(src.getAbsolutePath());
		}
	}

	final ActionClickListener parent;
}
