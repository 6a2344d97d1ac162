/*
 * After a successful copy result, adds the reported destination path to the browser's list; a
 * failed result is ignored.
 */
package com.valdaza.file.manager.browser;

import com.valdaza.file.manager.operations.CopyListener;

import java.io.File;

final class MultiCopyFinishedHandler implements CopyListener {
	MultiCopyFinishedHandler(ActionClickListener owner) {
		this.parent = owner;
	}

	@Override
	public final void onCopyResult(boolean success, File dest) {
		if (success) parent.browser.addFileToList(dest.getAbsolutePath());
	}

	final ActionClickListener parent;
}
