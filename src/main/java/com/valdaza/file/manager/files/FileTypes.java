/*
 * Classifies file extensions and directory paths into categories by position in a table.
 * getCategory looks up a lowercased extension in EXTENSIONS_BY_CATEGORY and turns the index of the
 * first array that holds it into a FileType constant. getDirectoryType does the same with
 * DIRECTORY_PATHS and DirectoryType. Both lookups depend on the outer arrays keeping the same
 * order as the enum constants. Directory entries are built from AppConstants.storageRoot, and
 * isInStorageRoot tests a resolved path against the storage roots.
 */
package com.valdaza.file.manager.files;

import com.valdaza.file.manager.AppConstants;

import java.io.File;
import java.io.IOException;

public final class FileTypes {

	public static final String[] DOCUMENT_EXTENSIONS = { "doc", "docx", "log",
			"msg", "odt", "pages", "rtf", "tex", "txt", "wpd", "wps" };

	public static final String[] IMAGE_EXTENSIONS = { "png", "jpg", "jpeg",
			"bmp", "gif", "jfif", "tif", "tiff", "ico", "yuv", "thm", "dds" };

	public static final String[] VIDEO_EXTENSIONS = { "3g2", "3gp", "asf",
			"asx", "avi", "flv", "mov", "mp4", "mpg", "mpeg", "mpeg-4", "rm",
			"srt", "swf", "vob", "wmv" };

	public static final String[] AUDIO_EXTENSIONS = { "aif", "iff", "flac",
			"m3u", "m4a", "mid", "mp2", "mp3", "mpa", "ogg", "ra", "wv", "wav",
			"wma" };

	public static final String[] ARCHIVE_EXTENSIONS = { "7z", "bz2", "zip",
			"zipx" };

	public static final String[] FONT_EXTENSIONS = { "ttf", "otf", "fon",
			"fnt" };

	public static final String[] WEB_EXTENSIONS = { "css", "html", "js", "php",
			"rss", "xhtml", "xml" };

	public static final String[] WORD_EXTENSIONS = { "doc", "docx" };

	public static final String[] SPREADSHEET_EXTENSIONS = { "xltx", "fcs",
			"ots", "xlr", "xls", "xlsb", "xlshtml", "xlsm", "xlsmhtml", "xlsx" };

	public static final String[] CONFIG_EXTENSIONS = { "cfg", "conf", "ini",
			"inf", "prf", "sys", "prop" };

	public static final String[] COMPRESSED_EXTENSIONS = { "tar", "gz", "bz2",
			"lz", "tgz", "tbz", "taz", "tlz", "txz", "lzma" };

	public static final String[] SCRIPT_EXTENSIONS = { "bsh", "sh", "ash",
			"rc" };

	public static final String[] DATABASE_EXTENSIONS = { "db", "sql", "sqlite" };

	public static final String[] PDF_EXTENSIONS = { "pdf" };

	public static final String[] APK_EXTENSIONS = { "apk" };

	public static final String[] JAR_EXTENSIONS = { "jar" };

	public static final String[] RAR_EXTENSIONS = { "rar" };

	/**
	 * Row i here becomes FileType.values()[i] in getCategory, so inserting, removing or reordering
	 * a row shifts every later category. Rows are scanned in order, so an extension listed twice
	 * takes the first row: "docx" yields row 0, not the WORD row, and "bz2" yields the ARCHIVE
	 * row, not the COMPRESSED one.
	 */
	public static final String[][] EXTENSIONS_BY_CATEGORY = {
			DOCUMENT_EXTENSIONS, IMAGE_EXTENSIONS, VIDEO_EXTENSIONS,
			AUDIO_EXTENSIONS, ARCHIVE_EXTENSIONS, FONT_EXTENSIONS,
			WEB_EXTENSIONS, WORD_EXTENSIONS, SPREADSHEET_EXTENSIONS,
			CONFIG_EXTENSIONS, COMPRESSED_EXTENSIONS, SCRIPT_EXTENSIONS,
			DATABASE_EXTENSIONS, PDF_EXTENSIONS, APK_EXTENSIONS,
			JAR_EXTENSIONS, RAR_EXTENSIONS };

	public static final String[] STORAGE_ROOTS = { AppConstants.storageRoot };

	public static final String[] DOWNLOAD_DIRS = { AppConstants.storageRoot
			+ "/download" };

	public static final String[] PICTURE_DIRS = {
			AppConstants.storageRoot + "/dcim",
			AppConstants.storageRoot + "/pictures" };

	public static final String[] MUSIC_DIRS = {
			AppConstants.storageRoot + "/music",
			AppConstants.storageRoot + "/ringtones",
			AppConstants.storageRoot + "/podcasts" };

	public static final String[] VIDEO_DIRS = {
			AppConstants.storageRoot + "/video",
			AppConstants.storageRoot + "/movies" };

	public static final String[] DOCUMENT_DIRS = { AppConstants.storageRoot
			+ "/documents" };

	/**
	 * Absolute system path, not under the storage root, so isInStorageRoot is false for it.
	 */
	public static final String[] FONT_DIRS = { "/system/fonts" };

	public static final String[] SYSTEM_DIRS = { "/system" };

	/**
	 * Row i maps to DirectoryType.values()[i] in getDirectoryType, so this order must track that
	 * enum.
	 */
	public static final String[][] DIRECTORY_PATHS = { STORAGE_ROOTS,
			DOWNLOAD_DIRS, PICTURE_DIRS, MUSIC_DIRS, VIDEO_DIRS, DOCUMENT_DIRS,
			FONT_DIRS, SYSTEM_DIRS };

	/**
	 * For example "JPG" is lowercased to "jpg" and found in row 1, giving FileType.values()[1];
	 * null, "" or an unlisted extension gives MISC.
	 */
	public static FileType getCategory(String ext) {
		if (ext == null || ext.equals(""))
			return FileType.MISC;
		ext = ext.toLowerCase();
		for (int i = 0, l = EXTENSIONS_BY_CATEGORY.length; i < l; i++) {
			String[] exts = EXTENSIONS_BY_CATEGORY[i];
			for (String e : exts) {
				if (e.equals(ext)) {
					return FileType.values()[i];
				}
			}
		}
		return FileType.MISC;
	}

	public static boolean isInStorageRoot(File f) {
		if (f == null)
			return false;
		String path;
		try {
			// The canonical form resolves symlinks and ".." segments before the prefix test; if
			// that fails the unresolved absolute path is used instead.
			path = f.getCanonicalPath();
		} catch (IOException e) {
			path = f.getAbsolutePath();
		}
		for (String s : STORAGE_ROOTS) {
			// This is a plain string-prefix test, so the root itself and anything below it both
			// match.
			if (path.startsWith(s)) {
				return true;
			}
		}
		return false;
	}

	public static DirectoryType getDirectoryType(String path) {
		File f = new File(path);
		try {
			// On failure the caller's path is kept unchanged.
			path = f.getCanonicalPath();
		} catch (IOException e) {
		}
		for (int i = 0, l = DIRECTORY_PATHS.length; i < l; i++) {
			String[] paths = DIRECTORY_PATHS[i];
			for (String p : paths) {
				// The match is exact equality after lowercasing, so a subfolder of a listed
				// directory, such as one inside the download folder, falls through to NORMAL_DIR.
				if (p.equals(path.toLowerCase()))
					return DirectoryType.values()[i];
			}
		}
		return DirectoryType.NORMAL_DIR;
	}

}
