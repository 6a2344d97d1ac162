/*
 * The controller and position are captured at construction so that setSelection can run later as a
 * Runnable.
 */
package com.valdaza.file.manager.browser;

/**
 * Moves the gridView selection to the stored position when run.
 */
final class GridSelectionRunnable implements Runnable {
	private final int position;

	GridSelectionRunnable(FileListController browser, int position) {
		this.browser = browser;
		this.position = position;
	}

	@Override
	public final void run() {
		// The position indexes gridView's rows directly.
		browser.gridView.setSelection(position);
	}

	final FileListController browser;
}
