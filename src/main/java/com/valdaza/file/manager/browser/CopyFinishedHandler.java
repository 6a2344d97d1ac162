/*
 * Handles the result of a single-file copy, adding the copied file to the browser's list only when
 * the copy succeeded.
 */
package com.valdaza.file.manager.browser;

import com.valdaza.file.manager.operations.CopyListener;

import java.io.File;

final class CopyFinishedHandler implements CopyListener {
	CopyFinishedHandler(ActionClickListener owner) {
		this.parent = owner;
	}

	@Override
	public final void onCopyResult(boolean success, File dest) {
		if (success) parent.browser.addFileToList(dest.getAbsolutePath());
	}

	final ActionClickListener parent;
}
