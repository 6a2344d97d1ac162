/*
 * Activity that only hosts a file-browsing dialog. onCreate picks a wallpaper no-title theme for
 * the platform level and requests dialog 0. onCreateDialog builds that dialog through
 * FileDialogFactory, giving it navigation and back listeners that each receive this activity.
 */
package com.valdaza.file.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;

import com.valdaza.file.manager.browser.FileDialogFactory;

public class FilePicker extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate, since the window takes its theme when it is
		// created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
		} else {
			setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
		}
		super.onCreate(savedInstanceState);
		showDialog(0);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			FileDialogFactory dialogBuilder = new FileDialogFactory(this);
			dialogBuilder.setNavigationListener(new PickFileListener(this));
			dialogBuilder.setBackListener(new PickCancelListener(this));
			dialog = dialogBuilder
					.createDialog(0);
			break;
		}
		return dialog;
	}
}
