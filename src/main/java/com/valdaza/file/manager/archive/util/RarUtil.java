/*
 * Static helpers over junrar for counting and extracting RAR entries. Every entry name goes
 * through getPath, which turns it into "/"-separated form before comparing or resolving it.
 * writeEntry creates the parent folders and streams one entry to disk. The archive is closed in a
 * finally block in every public method.
 */
package com.valdaza.file.manager.archive.util;

import android.util.Log;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;
import com.valdaza.file.manager.archive.rar.ArchiveEntryListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * RAR helpers on junrar (RAR 4 and older). Entries keep their folders: "docs\a.txt" is written to
 * dest/docs/a.txt.
 */
public final class RarUtil {
	
	private RarUtil() {
	}
	
	// RAR headers name folders with "\".
	private static String getPath(FileHeader header) {
		// Unicode headers carry the wide name; other headers carry the plain string.
		String path = header.isUnicode() ? header.getFileNameW() : header.getFileNameString();
		// The regex "\\\\" matches one backslash, so each backslash becomes "/".
		return path.replaceAll("\\\\", "/");
	}
	
	// Writes one file entry to out, making its folders first.
	private static void writeEntry(Archive archive, FileHeader header, File out) throws Exception {
		// FileOutputStream fails when the folder is missing, so the parents are created first.
		out.getParentFile().mkdirs();
		OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
		try {
			archive.extractFile(header, os);
		} finally {
			os.close();
		}
	}
	
	/**
	 * Counts the files of a rar, leaving folders out; 0 when it cannot be read.
	 */
	public static int countEntries(File rar) {
		int count = 0;
		try {
			Archive archive = new Archive(rar);
			try {
				// Only file headers count; folder headers are skipped.
				for (FileHeader header : archive.getFileHeaders()) {
					if (!header.isDirectory()) {
						count++;
					}
				}
			} finally {
				archive.close();
			}
		} catch (Exception e) {
			Log.e("RarUtil", "Failed to read " + rar, e);
		}
		return count;
	}
	
	/**
	 * Extracts every entry into dest, telling the listener of each file written.
	 */
	public static boolean extract(File rar, File dest, ArchiveEntryListener listener) {
		// Stops at the first failing entry and returns false, leaving files already written on
		// disk; true means every entry was processed.
		try {
			Archive archive = new Archive(rar);
			try {
				for (FileHeader header : archive.getFileHeaders()) {
					File out = new File(dest, getPath(header));
					if (header.isDirectory()) {
						out.mkdirs();
					} else {
						writeEntry(archive, header, out);
						// The listener is called only after writeEntry has closed the file.
						listener.onEntry(out);
					}
				}
			} finally {
				archive.close();
			}
			return true;
		} catch (Exception e) {
			Log.e("RarUtil", "Failed to extract " + rar, e);
			return false;
		}
	}
	
	/**
	 * Extracts the file entry at entryPath ("/" between folders) to destDir/entryPath.
	 */
	public static boolean extractEntry(File rar, File destDir, String entryPath) {
		try {
			Archive archive = new Archive(rar);
			try {
				for (FileHeader header : archive.getFileHeaders()) {
					// Comparison is made after backslashes become "/", so entryPath must use "/"
					// and match case exactly.
					if (!header.isDirectory() && getPath(header).equals(entryPath)) {
						// Unlike ArchiveUtil, the entry keeps its folders: "docs/a.txt" is written
						// to destDir/docs/a.txt.
						writeEntry(archive, header, new File(destDir, entryPath));
						// Returning here still runs the finally block, so the archive is closed
						// first.
						return true;
					}
				}
			} finally {
				archive.close();
			}
		} catch (Exception e) {
			Log.e("RarUtil", "Failed to extract " + entryPath + " from " + rar, e);
		}
		return false;
	}
}
