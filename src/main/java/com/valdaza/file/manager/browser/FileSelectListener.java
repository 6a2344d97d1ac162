/*
 * Callback with one method, which receives the chosen File.
 */
package com.valdaza.file.manager.browser;

import java.io.File;

public interface FileSelectListener {
	
	public void onFileSelected(File file);
	
}
