/*
 * Handles the overwrite prompt's positive button, labelled cancel, by dismissing the prompt
 * without starting any move.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final FileTransferTask owner;

	CancelClickListener(FileTransferTask task) {
		owner = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
