/*
 * Callback contract with one method, taking the outcome flag and the archive file.
 */
package com.valdaza.file.manager.archive;

import java.io.File;

/**
 * Told when an ArchiveCreator has finished, with whether the archive file was written.
 */
public interface ArchiveCompleteListener {
	void onArchiveComplete(boolean success, File archive);
}
