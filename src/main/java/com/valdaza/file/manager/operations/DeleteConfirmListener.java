package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteDialog owner;

	DeleteConfirmListener(DeleteDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The prompt is dismissed before the deletion starts on the owner.
		dialog.dismiss();
		owner.startDeletion();
	}
}
