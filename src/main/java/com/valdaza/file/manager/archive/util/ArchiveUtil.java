/*
 * Static helpers for pulling one entry out of a zip or tar, counting zip files and adding files or
 * folders to zip and tar streams. The extract methods resolve the entry's base name against
 * destDir, so any folders in the entry path are dropped. The add methods recurse over folders and
 * build entry names from base plus each file's name. Callers own the output streams and must close
 * them.
 */
package com.valdaza.file.manager.archive.util;

import android.util.Log;

import com.valdaza.file.manager.extract.CompressionType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;

/**
 * Zip and tar helpers on java.util.zip and commons-compress. A single entry is written flat, as
 * destDir/<last part of its name>.
 */
public final class ArchiveUtil {
	
	private ArchiveUtil() {
	}
	
	public static void extractZipEntry(String zipPath, String destDir, String entryName) throws IOException {
		// The ZipFile is closed in the outer finally, even when extraction fails.
		ZipFile zip = new ZipFile(zipPath);
		try {
			ZipEntry entry = zip.getEntry(entryName);
			// The leading "/" makes getName return the last segment: "docs/a.txt" becomes
			// destDir/a.txt.
			File out = new File(destDir, new File("/" + entryName).getName());
			InputStream in = zip.getInputStream(entry);
			// The output file is created before any copying, and the stream is closed before the
			// entry stream.
			OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
			try {
				IOUtils.copy(in, os);
			} finally {
				os.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
	
	/**
	 * Reads the tar from the start until the first non-folder entry whose name matches entryName
	 * exactly. It returns true right after writing it, and false when no entry matches or an
	 * IOException occurs.
	 */
	public static boolean extractTarEntry(File tar, File destDir, String entryName, CompressionType compression) {
		TarArchiveInputStream tarIn = null;
		try {
			InputStream is = new BufferedInputStream(new FileInputStream(tar));
			// Only GZIP adds a decompressor; any other value reads the bytes as a plain tar.
			if (compression == CompressionType.GZIP) {
				is = new GZIPInputStream(is);
			}
			tarIn = new TarArchiveInputStream(is);
			TarArchiveEntry entry;
			while ((entry = tarIn.getNextTarEntry()) != null) {
				String name = entry.getName();
				if (!entry.isDirectory() && name.equals(entryName)) {
					// The destination folder is created only when a match is found.
					destDir.mkdirs();
					OutputStream os = new BufferedOutputStream(new FileOutputStream(
							new File(destDir, new File("/" + name).getName())));
					try {
						// The tar stream stops at the end of the current entry, so only that
						// entry's bytes are copied.
						IOUtils.copy(tarIn, os);
					} finally {
						os.close();
					}
					return true;
				}
			}
		} catch (IOException e) {
			Log.e("ArchiveUtil", "Failed to extract " + entryName + " from " + tar, e);
		} finally {
			try {
				// Closing tarIn also closes the streams it wraps; a failure to close is ignored.
				if (tarIn != null)
					tarIn.close();
			} catch (IOException ignore) {
			}
		}
		return false;
	}
	
	/**
	 * Counts the files of a zip, leaving folders out; 0 when it cannot be read.
	 */
	public static int countEntries(File zipFile) {
		int count = 0;
		try {
			ZipFile zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				// ZipEntry treats names ending in "/" as folders.
				if (!entries.nextElement().isDirectory()) {
					count++;
				}
			}
			zip.close();
		} catch (IOException e) {
			Log.e("ArchiveUtil", "Failed to read " + zipFile, e);
		}
		return count;
	}
	
	/**
	 * Adds the file or folder at path under base ("" for the top), folders with all they hold.
	 */
	public static void addToZip(String path, ZipOutputStream out, String base) throws IOException {
		File file = new File(path);
		// Example: base "" and path "/sdcard/pics" give "pics"; a child file gives "pics/a.jpg".
		String name = base + file.getName();
		if (file.isDirectory()) {
			// Each folder gets its own data-less entry, written before its children, so empty
			// folders survive.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			File[] children = file.listFiles();
			// When listFiles returns null, for example for an unreadable folder, only the folder
			// entry is written.
			if (children != null) {
				for (File child : children) {
					addToZip(child.getAbsolutePath(), out, name + "/");
				}
			}
		} else {
			ZipEntry entry = new ZipEntry(name);
			// The file's modification time is copied into the entry.
			entry.setTime(file.lastModified());
			out.putNextEntry(entry);
			InputStream in = new BufferedInputStream(new FileInputStream(file));
			try {
				IOUtils.copy(in, out);
			} finally {
				in.close();
			}
			out.closeEntry();
		}
	}
	
	/**
	 * Adds the file or folder at path under base ("" for the top), folders with all they hold.
	 */
	public static void addToTar(TarArchiveOutputStream out, String path, String base) throws IOException {
		// POSIX mode is set on every call, so names longer than the classic tar limit are kept
		// through PAX headers.
		out.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
		File file = new File(path);
		String name = base + file.getName();
		// The entry takes its size from the file, so the header is written before the content is
		// copied.
		out.putArchiveEntry(new TarArchiveEntry(file, name));
		if (file.isDirectory()) {
			// A folder entry has no data, so it is closed before its children are added.
			out.closeArchiveEntry();
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					addToTar(out, child.getAbsolutePath(), name + "/");
				}
			}
		} else {
			InputStream in = new BufferedInputStream(new FileInputStream(file));
			try {
				IOUtils.copy(in, out);
			} finally {
				in.close();
			}
			out.closeArchiveEntry();
		}
	}
}
