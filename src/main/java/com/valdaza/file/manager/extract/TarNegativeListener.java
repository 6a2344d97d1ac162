/*
 * Cancel button listener; aborted is the only TarExtractTask field it sets, and it sets it before
 * closing the dialog.
 */
package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class TarNegativeListener implements DialogInterface.OnClickListener {
	final TarExtractTask task;

	TarNegativeListener(TarExtractTask tarExtractTask) {
		task = tarExtractTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel: the worker stops before its next entry.
		task.aborted = true;
		dialog.dismiss();
	}
}
