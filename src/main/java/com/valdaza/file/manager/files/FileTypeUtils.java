/*
 * Looks up the mime type by extension in Android's MimeTypeMap, lowercasing first so "PHOTO.JPG"
 * and "photo.jpg" give the same answer.
 */
package com.valdaza.file.manager.files;

import android.webkit.MimeTypeMap;

public final class FileTypeUtils {

	/**
	 * The mime type for the file name's extension, or null when it has none or it is unknown.
	 */
	public static String getMimeType(String name) {
		String ext = FileUtils.getExtension(name);
		if (ext == null || ext.equals(""))
			return null;
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
	}
}
