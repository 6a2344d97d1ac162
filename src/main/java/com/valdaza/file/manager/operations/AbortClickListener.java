package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class AbortClickListener implements DialogInterface.OnClickListener {
	final DeleteDialog owner;

	AbortClickListener(DeleteDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Calls access$1800 on the owner first, then closes the dialog.
		DeleteDialog.access$1800(owner);
		dialog.dismiss();
	}
}
