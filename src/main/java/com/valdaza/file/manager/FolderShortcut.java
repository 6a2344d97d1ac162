/*
 * Activity that only shows a folder-choosing dialog over the wallpaper. onCreate sets the theme
 * for the platform level before super.onCreate and requests dialog 1. onCreateDialog builds that
 * dialog through FileDialogFactory with a ShortcutCreator callback given the same id.
 */
package com.valdaza.file.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;

import com.valdaza.file.manager.browser.FileDialogFactory;

public class FolderShortcut extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
		} else {
			setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
		}
		super.onCreate(savedInstanceState);
		showDialog(1);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Any id other than 1 returns null, so no dialog is built for it.
		switch (id) {
		case 1:
			FileDialogFactory dialogCreator = new FileDialogFactory(this);
			dialogCreator.setCallback(new ShortcutCreator(this, id));
			dialog = dialogCreator
					.createDialog(1);
			break;
		}
		return dialog;
	}
}
