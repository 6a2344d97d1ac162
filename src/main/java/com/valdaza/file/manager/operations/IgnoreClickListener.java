package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final DeleteDialog owner;

	IgnoreClickListener(DeleteDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Calls access$1900 on the owner first, then closes the dialog.
		DeleteDialog.access$1900(owner);
		dialog.dismiss();
	}
}
