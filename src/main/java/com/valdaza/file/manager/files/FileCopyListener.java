/*
 * Has one abstract method, so a lambda or anonymous class can serve as the listener.
 */
package com.valdaza.file.manager.files;

import java.io.File;

/**
 * Told about each file FileUtils.copyRecursively has copied.
 */
public interface FileCopyListener {
	public void onFileCopied(File file);
}
