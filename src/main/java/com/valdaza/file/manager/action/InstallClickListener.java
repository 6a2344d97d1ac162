package com.valdaza.file.manager.action;

import android.content.DialogInterface;

/**
 * Cancel button of the APK options dialog.
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
	
	final ApkHandler owner;
	
	InstallClickListener(ApkHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
