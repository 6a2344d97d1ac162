package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class AbortClickListener implements DialogInterface.OnClickListener {
	final DeleteDialog owner;

	AbortClickListener(DeleteDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancels the remaining files first, then closes the dialog.
		owner.cancelled = true;
		dialog.dismiss();
	}
}
