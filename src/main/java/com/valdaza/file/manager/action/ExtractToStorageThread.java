/*
 * Runs on its own thread to pull one archive entry, named by owner.owner.entryName, out of
 * owner.owner.archivePath into AppConstants.extractedDir. owner.owner.archiveType picks the
 * helper: ArchiveUtil for zip-based and tar files, RarUtil for rar. The outcome goes back only as
 * empty messages on owner.owner.handler, so the receiving side reads message codes and never a
 * return value.
 */
package com.valdaza.file.manager.action;

import android.os.Looper;

import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.archive.util.ArchiveUtil;
import com.valdaza.file.manager.archive.util.RarUtil;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.extract.CompressionType;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

final class ExtractToStorageThread extends Thread {
	
	final ArchiveChoiceListener owner;
	
	ExtractToStorageThread(ArchiveChoiceListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Looper.prepare();
		boolean success = false;
		// APK and JAR files are zip files, so they share the zip path.
		if (owner.owner.archiveType == FileType.ZIP || owner.owner.archiveType == FileType.APK || owner.owner.archiveType == FileType.JAR) {
			try {
				// extractZipEntry does not create its target folder, so it is made here; the tar
				// and rar helpers create it themselves.
				new File(AppConstants.extractedDir).mkdirs();
				ArchiveUtil.extractZipEntry(owner.owner.archivePath, AppConstants.extractedDir, owner.owner.entryName);
				success = true;
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (owner.owner.archiveType == FileType.TAR) {
			// Only a literal ".gz" suffix selects gzip: "x.tar.gz" reads as GZIP, while "x.tgz" or
			// "x.tar" read as NONE.
			CompressionType type = owner.owner.archivePath.endsWith(".gz") ? CompressionType.GZIP : CompressionType.NONE;
			success = ArchiveUtil.extractTarEntry(new File(owner.owner.archivePath), new File(AppConstants.extractedDir), owner.owner.entryName, type);
		} else if (owner.owner.archiveType == FileType.RAR) {
			success = RarUtil.extractEntry(new File(owner.owner.archivePath), new File(AppConstants.extractedDir), owner.owner.entryName);
		}
		// Any other archiveType leaves success false, so it reports 3 just like a failed
		// extraction.
		if (success) {
			owner.owner.handler.sendEmptyMessage(2);
		} else {
			owner.owner.handler.sendEmptyMessage(3);
		}
		// Message 1 is queued after the result message in every case, so the handler always sees 2
		// or 3 first.
		owner.owner.handler.sendEmptyMessage(1);
	}

}
