/*
 * Only dismisses the dialog. The stored ApkHandler is not used by the click.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;

/**
 * Cancel button of the APK options dialog.
 */
final class ApkCancelClickListener implements DialogInterface.OnClickListener {
	
	final ApkHandler owner;
	
	ApkCancelClickListener(ApkHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
