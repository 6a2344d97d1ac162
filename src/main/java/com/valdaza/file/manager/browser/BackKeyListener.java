/*
 * Turns a released Back key on a dialog into navigation to the controller's parent folder, instead
 * of the dialog's own Back handling.
 */
package com.valdaza.file.manager.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener { 

    final FileDialogFactory dialog;
    private final FileListController browser;

    BackKeyListener(FileDialogFactory dialog, FileListController browser) {
        this.dialog = dialog;
        this.browser = browser;
    }

	@Override
	public boolean onKey(DialogInterface d, int keyCode, KeyEvent e) {
		// Only an uncanceled ACTION_UP counts, so one press navigates once, and returning true
		// consumes the key.
		if(keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP && !e.isCanceled()) {
			browser.goToParent();
			return true;
		}
		return false;
	}
}
