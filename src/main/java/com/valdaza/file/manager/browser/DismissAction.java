/*
 * Implements DismissListener by dismissing the Dialog given at construction, so code that holds
 * only the listener can close that dialog.
 */
package com.valdaza.file.manager.browser;

import android.app.Dialog;

final class DismissAction implements DismissListener {

    final FileDialogFactory dialog;
    private final Dialog alert;
    private final int resultCode;

    DismissAction(FileDialogFactory dialog, Dialog alertDialog, int resultCode) {
        this.dialog = dialog;
        this.alert = alertDialog;
        this.resultCode = resultCode;
    }

	@Override
	public void onDismiss() {
		alert.dismiss();
	}
}
