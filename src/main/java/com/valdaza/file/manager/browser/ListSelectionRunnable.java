/*
 * The controller and position are captured at construction so that setSelection can run later as a
 * Runnable.
 */
package com.valdaza.file.manager.browser;

/**
 * Moves the listView selection to the stored position when run.
 */
final class ListSelectionRunnable implements Runnable {
	private final int position;

	ListSelectionRunnable(FileListController browser, int position) {
		this.browser = browser;
		this.position = position;
	}

	@Override
	public final void run() {
		// The position indexes listView's rows directly.
		browser.listView.setSelection(position);
	}

	final FileListController browser;
}
