/*
 * Cancel button listener that sets the task's aborted flag and then dismisses the dialog; that
 * flag is the only task state it changes.
 */
package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class RarNegativeListener implements DialogInterface.OnClickListener {
	final RarExtractTask task;

	RarNegativeListener(RarExtractTask rarExtractTask) {
		task = rarExtractTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel: the root fallback is skipped and run() reports the cancel (what 2).
		task.aborted = true;
		dialog.dismiss();
	}
}
