/*
 * Given to the picker's file list as its back listener, so when the list signals it is done the
 * enclosing dialog is closed.
 */
package com.valdaza.file.manager;

import android.app.Dialog;

import com.valdaza.file.manager.browser.DismissListener;

final class DialogDismissCallback implements DismissListener {
	final DirPickClickListener parent;

	DialogDismissCallback(DirPickClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	private final Dialog dialog;

	@Override
	public final void onDismiss() {
		dialog.dismiss();
	}
}
