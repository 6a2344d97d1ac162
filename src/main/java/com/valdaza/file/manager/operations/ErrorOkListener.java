/*
 * Keeps a PermissionsHandler, but a click touches nothing on it, whichever button index arrives.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class ErrorOkListener implements DialogInterface.OnClickListener {
	final PermissionsHandler owner;

	ErrorOkListener(PermissionsHandler permissionsHandler) {
		owner = permissionsHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only closes the error dialog.
		dialog.dismiss();
	}
}
