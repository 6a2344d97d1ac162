/*
 * Converts each file found by the normal search into a FileItem with its name, size, date, type
 * from the extension and icon. Unless the task was cancelled, the item goes to SearchTask to
 * publish. searchDirectory calls this from inside doInBackground, so this work runs on the
 * background thread.
 */
package com.valdaza.file.manager;

import android.text.format.Formatter;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.BitmapUtils;
import com.valdaza.file.manager.files.FileTypes;
import com.valdaza.file.manager.files.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;

final class SearchResultListener implements FileFoundCallback {

	final SearchTask task;
	
	SearchResultListener(SearchTask task) {
		this.task = task;
	}
	
	@Override
	public final void onFileFound(File searchFile) {
		FileItem fileItem = new FileItem();
		String name = searchFile.getName();
		String ext = FileUtils.getExtension(name);
		long size = searchFile.length();
		long lastModified = searchFile.lastModified();
		// KK gives the hour as 00–11, read together with the AM/PM marker.
		String date = new SimpleDateFormat("MMM dd, yyyy KK:mm:ss a")
				.format(lastModified);
		String sizeString = Formatter.formatFileSize(task.search.getBaseContext(),
				size);
		fileItem.setPath(searchFile.getAbsolutePath());
		fileItem.setName(name);
		fileItem.setSize(size);
		fileItem.setSizeText(sizeString);
		fileItem.setDate(date);
		fileItem.setLastModified(lastModified);
		fileItem.setFileType(FileTypes.getCategory(ext));
		fileItem.setIcon(BitmapUtils.getFileIcon(task.search.getApplicationContext(), searchFile));
		// Checked after building the item, so nothing more reaches the list once the task is
		// cancelled.
		if (!task.isCancelled())
			task.publishResult(fileItem);
	}
	
}
