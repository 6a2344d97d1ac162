/*
 * Closes a dialog when it is canceled, for example by Back or an outside touch, by dismissing the
 * DialogInterface it receives.
 */
package com.valdaza.file.manager.browser;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener { 

    final FileDialogFactory dialog;
    private final int requestCode;

    CancelListener(FileDialogFactory dialog, int requestCode) {
        this.dialog = dialog;
        this.requestCode = requestCode;
    }

	@Override
	public void onCancel(DialogInterface dialogBox) {
		dialogBox.dismiss();
	}
}
