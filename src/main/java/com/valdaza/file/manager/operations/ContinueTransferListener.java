/*
 * Keep-both choice of the overwrite prompt: clears overwrite so move() picks a unique copy name,
 * dismisses the prompt, then starts the move.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class ContinueTransferListener implements DialogInterface.OnClickListener {
	final FileTransferTask owner;

	ContinueTransferListener(FileTransferTask task) {
		owner = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.overwrite = false;
		dialog.dismiss();
		owner.startMove();
	}
}
