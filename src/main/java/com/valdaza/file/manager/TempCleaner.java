/*
 * Background thread that deletes the app's temporary folder and everything in it, doing nothing if
 * the folder is absent.
 */
package com.valdaza.file.manager;

import android.os.Looper;

import com.valdaza.file.manager.files.FileUtils;

import java.io.File;

final class TempCleaner extends Thread {
	@Override
	public final void run() {
		Looper.prepare();

		File tmpDir = new File(AppConstants.tmpDir);
		if (tmpDir.exists())
			FileUtils.deleteRecursively(tmpDir);
	}
}
