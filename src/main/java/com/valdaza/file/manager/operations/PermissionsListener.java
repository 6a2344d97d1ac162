/*
 * Receives the item, success flag and the requested permission string.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.file.manager.browser.FileItem;

public interface PermissionsListener {
	void onPermissionsChanged(FileItem item, boolean success, String permissions);
}
