/*
 * Dismisses the dialog without starting any download. When downloader.doNotRemind is set, it also
 * writes true under fb_downloaded_utils.
 */
package com.valdaza.file.manager;

import android.content.DialogInterface;

import com.valdaza.file.manager.files.SettingsStore;

/**
 * Closes the download offer without downloading; a checked box still stops the reminder.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {

	private final UtilityInstaller downloader;
	
	DownloadCancelListener(UtilityInstaller downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (downloader.doNotRemind) {
			// A new SettingsStore is created on each click from the installer's context.
			SettingsStore settings = new SettingsStore(downloader.context);
			settings.putBoolean("fb_downloaded_utils", true);
		}
	}
	
}
