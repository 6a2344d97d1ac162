/*
 * Inserting a constant shifts every later index, so its EXTENSIONS_BY_CATEGORY row must be
 * inserted at the same place.
 */
package com.valdaza.file.manager.files;

/**
 * File categories. FileTypes.getCategory returns values()[row] of EXTENSIONS_BY_CATEGORY, so this
 * order must match those rows; MISC is the fallback.
 */
public enum FileType {
	DOCUMENT, IMAGE, VIDEO, AUDIO, ZIP, FONT, WEB, WORD, SPREADSHEET, CONFIG, TAR, SCRIPT,
	DATABASE, PDF, APK, JAR, RAR, MISC
}
