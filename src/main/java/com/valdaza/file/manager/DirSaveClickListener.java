/*
 * Handles the picker's confirm and cancel buttons: confirm saves the folder currently shown as the
 * home of the panel the picker was opened for, and either button closes the dialog.
 */
package com.valdaza.file.manager;

import android.app.Dialog;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import com.valdaza.file.manager.browser.FileListController;

final class DirSaveClickListener implements View.OnClickListener {
	final DirPickClickListener parent;

	DirSaveClickListener(DirPickClickListener parent, Button confirmButton, FileListController panel, Preference preference, Button cancelButton, Dialog dirPickDialog) {
		this.parent = parent;
		this.confirmButton = confirmButton;
		this.panel = panel;
		this.preference = preference;
		this.cancelButton = cancelButton;
		this.dirPickDialog = dirPickDialog;
	}

	private final Button confirmButton, cancelButton;
	private final Dialog dirPickDialog;
	private final FileListController panel;
	private final Preference preference;

	@Override
	public final void onClick(View v) {
		if (confirmButton == v) {
			String currentDir = panel.basePath;

			String pref;
			// Key chosen by which preference opened the picker; e.g. confirming in /sdcard/Music
			// from the second panel's entry stores that path under fb_home_directory_p2, the key
			// RootBrowser reads at startup, and shows it as the summary.
			if (preference == parent.prefs.firstPanelDirPref) {
				pref = "fb_home_directory_p1";
				parent.prefs.firstPanelDir = currentDir;
			} else {
				pref = "fb_home_directory_p2";
				parent.prefs.secondPanelDir = currentDir;
			}

			parent.prefs.prefs.putString(pref, currentDir);
			preference.setSummary(currentDir);
		}
		dirPickDialog.dismiss();
	}
}
