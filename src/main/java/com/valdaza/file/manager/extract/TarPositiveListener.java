/*
 * Background button listener; silent is the only TarExtractTask field it sets, and the dialog is
 * closed right after, whatever button index is passed.
 */
package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class TarPositiveListener implements DialogInterface.OnClickListener {
	final TarExtractTask task;

	TarPositiveListener(TarExtractTask tarExtractTask) {
		task = tarExtractTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Background: the work goes on without progress steps and ends in a notification.
		task.silent = true;
		dialog.dismiss();
	}
}
