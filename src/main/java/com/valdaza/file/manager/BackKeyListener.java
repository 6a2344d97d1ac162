/*
 * Makes the hardware back key inside the home-folder picker move the dialog's file list up one
 * folder instead of closing the dialog.
 */
package com.valdaza.file.manager;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.valdaza.file.manager.browser.FileListController;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final DirPickClickListener parent;

	BackKeyListener(DirPickClickListener parent, FileListController panel) {
		this.parent = parent;
		this.panel = panel;
	}

	private final FileListController panel;
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		boolean handled = false;

		// Only a completed, uncanceled key release counts, so one press moves up once; every other
		// key event is returned unhandled to the dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {
			panel.goToParent();
			handled = true;
		}

		return handled;
	}
}
