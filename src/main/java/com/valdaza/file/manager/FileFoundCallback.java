package com.valdaza.file.manager;

import java.io.File;

/**
 * Implemented by search listeners, which are called from the background search thread.
 */
public interface FileFoundCallback {
	
	/**
	 * Called for each file found by a search.
	 * 
	 * @param file the found file
	 */
	public void onFileFound(File file);
	
}
