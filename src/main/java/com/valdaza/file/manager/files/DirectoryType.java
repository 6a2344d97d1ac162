/*
 * A new folder kind needs its DIRECTORY_PATHS row at the same index as its constant, or lookups
 * return the wrong kind.
 */
package com.valdaza.file.manager.files;

/**
 * Folder kinds. FileTypes.getDirectoryType returns values()[row] of DIRECTORY_PATHS, so this
 * order must match those rows; NORMAL_DIR is the fallback.
 */
public enum DirectoryType {
	EXTERNAL_STORAGE_DIR, DOWNLOAD_DIR, PICTURE_DIR, MUSIC_DIR, VIDEO_DIR, DOCUMENT_DIR,
	FONT_DIR, SYSTEM_DIR, NORMAL_DIR
}
