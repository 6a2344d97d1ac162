/*
 * Handles clicks on a folder dialog's buttons: the confirm button reports the controller's current
 * folder to the dialog's callback, and any click closes the dialog.
 */
package com.valdaza.file.manager.browser;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.io.File;

final class ButtonClickListener implements View.OnClickListener {

    final FileDialogFactory dialog;
    private final Button confirmButton;
    private final FileListController browser;
    private final Button cancelButton;
    private final Dialog dialogBox;
    private final int requestCode;

    ButtonClickListener(FileDialogFactory dialog, Button confirmButton, FileListController browser, Button cancelButton, Dialog dialogBox, int requestCode) {
        this.dialog = dialog;
        this.confirmButton = confirmButton;
        this.browser = browser;
        this.cancelButton = cancelButton;
        this.dialogBox = dialogBox;
        this.requestCode = requestCode;
    }

	@Override
	public void onClick(View v) {
		// Compared by identity; a click from another view, or a null callback, skips the report.
		if(confirmButton == v && dialog.callback != null) {
			// basePath is read at click time, so the File names whatever folder is shown then.
			dialog.callback.onFileSelected(new File(browser.basePath));
		}
		// Runs on every click, after the callback on confirm.
		dialogBox.dismiss();
	}
}
