/*
 * Receives a success flag and the copied target from CopyHandler.
 */
package com.valdaza.file.manager.operations;

import java.io.File;

public interface CopyListener {
	void onCopyResult(boolean success, File copied);
}
