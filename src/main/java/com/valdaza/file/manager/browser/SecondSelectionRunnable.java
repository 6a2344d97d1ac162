package com.valdaza.file.manager.browser;

/**
 * Moves the listView selection to the stored position when run.
 */
final class SecondSelectionRunnable implements Runnable {
	private final int position;

	SecondSelectionRunnable(FileListController dialog, int position) {
		this.browser = dialog;
		this.position = position;
	}

	@Override
	public final void run() {
		browser.listView.setSelection(position);
	}

	final FileListController browser;
}
