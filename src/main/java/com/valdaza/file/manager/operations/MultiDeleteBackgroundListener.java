/*
 * A dialog button listener that changes one DeleteDialog flag and closes the dialog; it starts and
 * stops no thread itself.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class MultiDeleteBackgroundListener implements DialogInterface.OnClickListener {
	final DeleteDialog owner;

	MultiDeleteBackgroundListener(DeleteDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Sends the deletion to the background first, then closes the dialog.
		owner.inBackground = true;
		dialog.dismiss();
	}
}
