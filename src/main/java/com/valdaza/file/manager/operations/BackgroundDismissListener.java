/*
 * Dismisses a copy's progress dialog and marks the task as backgrounded, so progress updates stop
 * and a successful finish posts a notification.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class BackgroundDismissListener implements android.content.DialogInterface.OnClickListener {
	final CopyTask owner;

	BackgroundDismissListener(CopyTask copyTask) {
		owner = copyTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		owner.inBackground = true;
		owner.progressHidden = true;
	}
}
