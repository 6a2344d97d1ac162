/*
 * Button listener for a DeleteDialog that only dismisses and sets the owner's inBackground flag to
 * true; the deletion is neither started nor stopped here.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class SingleDeleteBackgroundListener implements DialogInterface.OnClickListener {
	final DeleteDialog owner;

	SingleDeleteBackgroundListener(DeleteDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Closes the dialog first, then sends the deletion to the background.
		owner.inBackground = true;
	}
}
