/*
 * Runs the archive job off the UI thread: creates the destination's parent directory, using
 * DirectoryUtil when mkdirs fails, tries the Java writer for the archive type with its shell
 * fallback, then sends message 1 so finish runs.
 */
package com.valdaza.file.manager.archive;

import android.os.Looper;

import com.valdaza.root.DirectoryUtil;

import java.io.File;

final class ArchiveThread extends Thread {
	
	final ArchiveCreator			archive;
	
	ArchiveThread(ArchiveCreator archive) {
		super();
		this.archive = archive;
	}
	
	@Override
	public final void run() {
		Looper.prepare();
		final File parentDir = archive.archiveFile.getParentFile();
		if (parentDir != null && !parentDir.exists()) {
			if (!parentDir.mkdirs()) {
				DirectoryUtil.makeDirectory(parentDir.getAbsolutePath());
			}
		}
		switch (archive.archiveType) {
		case Zip:
			if (!archive.createZip()) {
				archive.runZipCommand();
			}
			break;
		case Tar:
			archive.compress();
			break;
		}
		archive.handler.sendEmptyMessage(1);
	}
	
}
