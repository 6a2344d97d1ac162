/*
 * Background thread that extracts one archive entry into AppConstants.tmpDir and reports the
 * result to the owner's handler. It reads the archive path, type and entry name from owner.owner
 * and picks zip, tar or rar extraction by the type. On success it sends message 0 with the
 * extracted file's path under the key "path". On failure it sends empty message 3. In both cases
 * it then sends empty message 1.
 */
package com.valdaza.file.manager.action;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.archive.util.ArchiveUtil;
import com.valdaza.file.manager.archive.util.RarUtil;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.extract.CompressionType;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

final class ExtractAndOpenThread extends Thread {
	
	final ArchiveChoiceListener owner;
	
	ExtractAndOpenThread(ArchiveChoiceListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Looper.prepare();
		boolean success = false;
		// The "/" prefix makes getName return the last path segment even for a bare name, so
		// "docs/a.txt" gives "a.txt". The reported path is tmpDir plus that last segment.
		String name = new File("/" + owner.owner.entryName).getName();
    	File file = new File(AppConstants.tmpDir, name);
    	// Creates tmpDir and any missing parent directories before extracting.
    	new File(AppConstants.tmpDir).mkdirs();
    	// APK and JAR files are zip archives, so all three types take the zip path.
    	if (owner.owner.archiveType == FileType.ZIP || owner.owner.archiveType == FileType.APK || owner.owner.archiveType == FileType.JAR) {
    		try {
    			ArchiveUtil.extractZipEntry(owner.owner.archivePath, AppConstants.tmpDir, owner.owner.entryName);
				success = true;
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	} else if (owner.owner.archiveType == FileType.TAR) {
    		// Only a ".gz" suffix selects gzip. For example, a ".tgz" file is read as
    		// uncompressed.
    		CompressionType type = owner.owner.archivePath.endsWith(".gz") ? CompressionType.GZIP : CompressionType.NONE;
    		success = ArchiveUtil.extractTarEntry(new File(owner.owner.archivePath), new File(AppConstants.tmpDir), owner.owner.entryName, type);
    	} else if (owner.owner.archiveType == FileType.RAR) {
    		// For rar, the reported path keeps the entry's full relative path, such as
    		// tmpDir/docs/a.txt, rather than only the last segment.
    		file = new File(AppConstants.tmpDir + "/" + owner.owner.entryName);
    		success = RarUtil.extractEntry(new File(owner.owner.archivePath), new File(AppConstants.tmpDir), owner.owner.entryName);
    	}
    	if (success) {
    		Message m = owner.owner.handler.obtainMessage(0);
			Bundle b = new Bundle();
			b.putString("path", file.getAbsolutePath());
			m.setData(b);
			m.setTarget(owner.owner.handler);
			m.sendToTarget();
		} else {
			owner.owner.handler.sendEmptyMessage(3);
		}
		// Sent after either outcome, so message 1 always arrives after message 0 or message 3.
		owner.owner.handler.sendEmptyMessage(1);
	}

}
