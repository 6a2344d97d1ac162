/*
 * Closes the dialog it is attached to, leaving the owning delete dialog's fields unchanged.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final DeleteDialog owner;

	DismissClickListener(DeleteDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
