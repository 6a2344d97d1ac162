/*
 * Receives whether deleting one file succeeded, together with that file.
 */
package com.valdaza.file.manager.operations;

import java.io.File;

public interface DeleteCallback {
	void onDeleteResult(boolean result, File file);
}
