/*
 * Handles the permissions dialog's OK button: it closes the dialog first, then applies the checked
 * permission bits.
 */
package com.valdaza.file.manager.operations;

import android.view.View;

final class ApplyClickListener implements android.view.View.OnClickListener {
	final PermissionsDialog owner;

	ApplyClickListener(PermissionsDialog permissionsDialog) {
		owner = permissionsDialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
		owner.apply();
	}
}
