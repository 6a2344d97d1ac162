/*
 * Runs on its own thread and marks each required utility found in the installer's utils directory
 * as executable, using chmod 0755 through the su shell. Missing files are skipped. It then sends
 * message 1 to the installer's handler, which DownloadHandler treats as "all utilities installed".
 */
package com.valdaza.file.manager;

import android.os.Looper;

import com.valdaza.root.Shell;
import com.valdaza.root.ShellCommand;

import java.io.File;

/**
 * Thread for making sure we can execute installed (downloaded) utilities
 *
 */
final class ChmodThread extends Thread {
	
	final UtilityInstaller downloader;
	
	ChmodThread(UtilityInstaller downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public final void run() {
		
		Looper.prepare();

		ShellCommand cmd = new ShellCommand();
		Shell shell = cmd.su;
		
		for (String util : UtilityInstaller.requiredUtils) {
			File utilFile = new File(downloader.utilsDir, util);
			if (utilFile.exists()) {
				shell.runCommand("chmod 0755 " + utilFile);
			}
		}
		
		downloader.downloadHandler.sendEmptyMessage(1);
		
	}
	
}
