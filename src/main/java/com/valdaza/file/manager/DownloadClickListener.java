/*
 * Positive choice of the download dialog. It dismisses the dialog, writes true under
 * fb_downloaded_utils when downloader.doNotRemind is set, and then starts the downloads.
 */
package com.valdaza.file.manager;

import android.content.DialogInterface;

import com.valdaza.file.manager.files.SettingsStore;

final class DownloadClickListener implements DialogInterface.OnClickListener {

	private final UtilityInstaller downloader;
	
	DownloadClickListener(UtilityInstaller downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A checked box sets the same flag that a finished install sets in DownloadHandler.
		if (downloader.doNotRemind) {
			SettingsStore settings = new SettingsStore(downloader.context);
			settings.putBoolean("fb_downloaded_utils", true);
		}
		// Runs whether or not the flag was written, and only after the dialog has been dismissed.
		downloader.startDownloads();
	}
	
}
