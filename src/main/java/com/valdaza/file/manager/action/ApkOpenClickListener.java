/*
 * Dismisses the dialog and then asks the owner's browser to open the owner's file through
 * openArchiveItem.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;

/**
 * Opens the APK in the list like a zip, to browse what it holds.
 */
final class ApkOpenClickListener implements DialogInterface.OnClickListener {
	
	final ApkHandler owner;
	
	ApkOpenClickListener(ApkHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.browser.openArchiveItem(owner.file);
	}
	
}
