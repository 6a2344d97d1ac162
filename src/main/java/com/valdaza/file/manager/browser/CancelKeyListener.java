/*
 * Sends a released Back key to the controller's parent folder and consumes it, so the dialog stays
 * open while the user climbs folders.
 */
package com.valdaza.file.manager.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CancelKeyListener implements DialogInterface.OnKeyListener { 

    final FileDialogFactory dialog;
    private final FileListController browser;

    CancelKeyListener(FileDialogFactory dialog, FileListController browser) {
        this.dialog = dialog;
        this.browser = browser;
    }

	@Override
	public boolean onKey(DialogInterface d, int keyCode, KeyEvent e) {
		// ACTION_DOWN and canceled events fall through and return false, leaving them to the
		// dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_UP && !e.isCanceled()) {
			browser.goToParent();
			return true;
		}
		return false;
	}

}
