/*
 * Holds only the FileListController it was built with, in a final field; it has no behaviour of
 * its own.
 */
package com.valdaza.file.manager.toolbar;

import com.valdaza.file.manager.browser.FileListController;

/**
 * The navigation part of a file list's toolbar, kept by its controller.
 */
public final class NavigationToolbar {
	final FileListController browser;

	public NavigationToolbar(FileListController browser) {
		this.browser = browser;
	}
}
