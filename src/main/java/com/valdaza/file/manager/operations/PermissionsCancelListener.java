/*
 * A View click listener, not a DialogInterface one, so it reaches the dialog through its
 * PermissionsDialog owner's dialog field.
 */
package com.valdaza.file.manager.operations;

import android.view.View;

final class PermissionsCancelListener implements android.view.View.OnClickListener {
	final PermissionsDialog owner;

	PermissionsCancelListener(PermissionsDialog permissionsDialog) {
		owner = permissionsDialog;
	}

	@Override 
	public final void onClick(View v) {
		// Closes the dialog without applying anything.
		owner.dialog.dismiss();
	}
}
