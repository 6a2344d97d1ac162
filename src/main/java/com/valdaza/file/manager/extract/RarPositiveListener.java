/*
 * Background button listener; the task's silent flag is the only task state it changes, and it is
 * set before the dialog is dismissed.
 */
package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class RarPositiveListener implements DialogInterface.OnClickListener {
	final RarExtractTask task;

	RarPositiveListener(RarExtractTask rarExtractTask) {
		task = rarExtractTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Background: no more progress steps, and finish shows a notification.
		task.silent = true;
		dialog.dismiss();
	}
}
