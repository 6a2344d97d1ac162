/*
 * Drives the utility installer from messages on the handler's thread. Message 0 restarts the
 * progress dialog for the utility being downloaded, and message 1 finishes the install and calls
 * the completion listener. Message 153 reports download state in arg2. When a download ends, the
 * index moves past any utilities already present, then the next one is downloaded or installation
 * begins.
 */
package com.valdaza.file.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valdaza.R;
import com.valdaza.file.manager.files.SettingsStore;

import java.io.File;

final class DownloadHandler extends Handler {

	final UtilityInstaller downloader;
	
	DownloadHandler(UtilityInstaller downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public final void handleMessage (Message msg) {
		switch(msg.what) {
		case 0:
			// Downloading the utility named in msg: the bar starts again for it
			if (downloader.progressDialog != null) {
				downloader.progressDialog.initProgress();
				downloader.progressDialog.initProgressWithMessage(
						downloader.context.getString(R.string.downloadMessage, msg.getData().getString("msg")));
			}
			break;
			
		case 1:
			// All utilities installed
			if (downloader.progressDialog != null)
				downloader.progressDialog.dismiss();
			
			SettingsStore settings = new SettingsStore(downloader.context);
			// Records that the utilities have been installed.
			settings.putBoolean("fb_downloaded_utils", true);
			
			if (downloader.downloadListener != null)
				downloader.downloadListener.onComplete();
			
			break;
			
		case 153:
			switch(msg.arg2) {
			// A failure (3) falls through to the error case (0), so it logs both lines. Like a
			// success (2), it then moves on to the next utility, so one bad download does not stop
			// the rest.
			case 3:
				Log.d("DownloadUtils", "Failed downloading " + UtilityInstaller.requiredUtils[downloader.downloadIndex]);
			case 0:
				Log.d("DownloadUtils", "Error downloading " + UtilityInstaller.requiredUtils[downloader.downloadIndex]);
				break;
			case 1:
				// Progress ticks return early and leave downloadIndex unchanged; unknown arg2
				// values are ignored as well.
				downloader.progressDialog.incrementProgress();
				return;
			case 2:
				break;
			default:
				return;
			}
			
			// Current download done, move to next index download or install
			downloader.downloadIndex++;
			
			// fast forward if util already downloaded
			for(int i = downloader.downloadIndex; i < UtilityInstaller.requiredUtils.length; i++) {
				File temp = new File(downloader.utilsDir, UtilityInstaller.requiredUtils[i]);
				if (temp.exists()) {
					downloader.downloadIndex = i+1;
				} else {
					break;
				}
			}
			if (downloader.downloadIndex < UtilityInstaller.requiredUtils.length)
				downloader.downloadUtil(UtilityInstaller.requiredUtils[downloader.downloadIndex]);
			else
				downloader.installUtilities();
			break;
		}
	}
	
}
