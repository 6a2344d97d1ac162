package com.valdaza.file.manager.operations;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
	final PermissionsDialog owner;

	CancelClickListener(PermissionsDialog permissionsDialog) {
		owner = permissionsDialog;
	}

	@Override 
	public final void onClick(View v) {
		// Closes the dialog without applying anything.
		owner.dialog.dismiss();
	}
}
