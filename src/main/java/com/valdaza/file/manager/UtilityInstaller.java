/*
 * Makes sure the helper utilities named in requiredUtils are present in the app's files folder,
 * then installs them. When a network is up and any utility is missing, or no download was ever
 * recorded, it asks the user first and stops; otherwise it installs straight away. Downloads run
 * one file at a time on a worker thread, reporting through a shared Handler, with downloadIndex
 * marking which utility is current.
 */
package com.valdaza.file.manager;

import com.valdaza.R;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.dialog.ProgressDialogBuilder;
import com.valdaza.file.manager.files.FileDownloader;
import com.valdaza.file.manager.files.SettingsStore;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.Binaries;

import java.io.File;

public final class UtilityInstaller {
	public UtilityInstaller(Context context) {
		downloadHandler = new DownloadHandler(this);
		this.context = context;
		utilsDir = context.getFilesDir();
		downloadIndex = 0;
	}
	public static final String[] requiredUtils = {
		"busybox",
		"sqlite3",
		"unrar",
		"zip"
	};
	
	Context context;
	File utilsDir;
	Handler downloadHandler;
	CompletionCallback downloadListener;
	ProgressDialogBuilder progressDialog;
	int downloadIndex;
	boolean doNotRemind;
	
	final void downloadUtil(String fileUrl) {
		String baseUrl = "https://downloads.example/app/rootbrowser/assets/";
		String url = baseUrl + fileUrl;
		// The file is saved in the files folder under the same name as its download path.
		File file = new File(context.getFilesDir(), fileUrl);
		FileDownloader fileDownloader = new FileDownloader(url, file.getAbsolutePath());
		fileDownloader.setHandler(downloadHandler);
		
		// A message with what 0 carrying the utility name is queued on the download handler before
		// the worker thread starts.
		Message msg = downloadHandler.obtainMessage(0);
		Bundle data = new Bundle();
		data.putString("msg", fileUrl);
		msg.setData(data);
		msg.setTarget(downloadHandler);
		msg.sendToTarget();
		
		Thread th = new Thread(fileDownloader);
		th.start();
	}
	
	final void installUtilities() {
		new ChmodThread(this).start();
	}
	
	public final void checkUtilities() {
		boolean networkAvailable = false, downloadRequired = false;
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		
		// A network counts as available if any interface reports CONNECTED; with none, missing
		// utilities are not downloaded and installation runs directly.
		for (NetworkInfo info: netInfo)
			if (info.getState() == NetworkInfo.State.CONNECTED)
				networkAvailable = true;
		
		if (networkAvailable) {
			SettingsStore prefs = new SettingsStore(context);
			
			for (String utilName: requiredUtils) {
				File file = new File(utilsDir, utilName);
				if (!file.exists()) {
					downloadRequired = true;
					break;
				}
			}
			
			// ask the user before downloading missing utilities
			if (downloadRequired || !prefs.getBoolean("fb_downloaded_utils", false)) {
				downloadListener = new InstallCompletionListener(this);
				new FormDialogBuilder(context, UiUtils.getDialogTheme())
					.setTitle(R.string.utilsDialogTitle)
					.setMessage(R.string.utilsDialogMessage)
					.makeNotCancelable()
					.disableCanceledOnTouchOutside()
					.setCheckBox(context.getString(R.string.utilsCheckbox), doNotRemind, new ReminderCheckListener(this))
					.setPositiveButton(R.string.utilsDownload, new DownloadClickListener(this))
					.setNeutralButton(R.string.utilsCancel, new DownloadCancelListener(this))
					.show();
				// Returning here skips installUtilities and the binary install for this call.
				return;
			}
		}
		
		installUtilities();
		new Binaries(context).installBinaries();
	}
	
	public final void startDownloads() {
		progressDialog = new ProgressDialogBuilder(context, UiUtils.getDialogTheme())
			.disableCancelable()
			.disableCanceledOnTouchOutside()
			.setTitle(context.getString(R.string.downloadTitle))
			.setMessage(context.getString(R.string.downloadMessage, requiredUtils[downloadIndex]))
			.setMaxProgressAndMessage(100, "");
		progressDialog.show();
		
		if (!utilsDir.exists())
			utilsDir.mkdirs();
		
		// skip the utilities that are already present
		downloadIndex = 0;
		// The loop stops at the first missing file; e.g. with busybox and sqlite3 present but
		// unrar absent, downloadIndex ends at 2 and unrar is fetched, while with all four present
		// it reaches 4 and installation starts instead.
		for (int i = downloadIndex; i < requiredUtils.length; i++) {
			File file = new File(utilsDir, requiredUtils[i]);
			if (!file.exists())
				break;
			downloadIndex = i + 1;
		}
		
		if (downloadIndex < requiredUtils.length)
			downloadUtil(requiredUtils[downloadIndex]);
		else
			installUtilities();
	}
}
