/*
 * Called once per file entry, after that file's stream is closed, and never for folder entries.
 */
package com.valdaza.file.manager.archive.rar;

import java.io.File;

/**
 * Told of each file RarUtil.extract writes.
 */
public interface ArchiveEntryListener {
	void onEntry(File entry);
}
