/*
 * Lists a directory off the UI thread and then loads the result into the controller. onPreExecute
 * clears the archive and root flags and cancels running tasks. doInBackground sets basePath, lists
 * and sorts the entries, saves the parent's scroll position and records history, then removes
 * hidden files. onPostExecute refills fileItems and listedItems, refreshes the adapter, and
 * restores or resets the scroll. It then starts icon loading and updates the bars, as the settings
 * allow.
 */
package com.valdaza.file.manager.browser;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileListTask extends AsyncTask<String, Void, List<FileItem>> {
	public FileListTask(FileListController browser) {
		this.browser = browser;
		updateParent = true;
		restoring = false;
		addToHistory = true;
	}

	// Restores the saved scroll position of the listed directory instead of resetting it.
	public FileListTask(FileListController browser, byte i) {
		// The byte value is never read; it only selects this overload, which also skips saving the
		// parent's scroll position.
		this.browser = browser;
		updateParent = false;
		restoring = true;
		addToHistory = true;
	}

	private List<FileItem> listFiles(String[] args) {
		List<FileItem> items = new ArrayList<FileItem>();
		// basePath is set here, on the background thread, so the steps below and onPostExecute all
		// use the new directory.
		browser.basePath = args[0];
		try {
			List<FileItem> list = browser.fileInfoProvider.listDirectory(browser.basePath);
			items.addAll(list);
			browser.sorter.sort(items);
		} catch (Exception e) {
			// A failed listing is logged and leaves the list empty. If only the sort fails, the
			// unsorted entries remain.
			Log.i("FileList", "Exception while listing files in " + browser.basePath, e);
		}
		if (updateParent) {
			browser.saveScrollPosition(new File(browser.basePath).getParent());
		}
		if (addToHistory) {
			browser.updateHistory("back", browser.basePath);
		}
		if (!browser.showHiddenFiles) {
			FileListController.removeHiddenFiles(items);
		}
		return items;
	}

	/**
	 * Must be called before the task is executed to keep this directory out of the back history.
	 */
	public final void skipHistory() {
		addToHistory = false;
	}

	@Override
	protected final List<FileItem> doInBackground(String... params) {
		return listFiles(params);
	}

	@Override
	protected final void onPostExecute(List<FileItem> items) {
		browser.fileItems.clear();
		browser.listedItems.clear();
		browser.fileItems.addAll(items);
		browser.listedItems.addAll(items);
		browser.adapter.notifyDataSetChanged();
		if (restoring) {
			browser.restoreScrollPosition(browser.basePath);
		}
		else {
			browser.reset();
		}
		if (browser.showThumbnails) {
			browser.iconTask = new IconLoadTask(browser);
			browser.iconTask.execute((FileItem[])browser.fileItems.toArray(new FileItem[0]));
		}
		if (browser.showNavigationBar) {
			browser.updatePathBar(browser.basePath);
		}
		if (browser.showStorageBar) {
			browser.updateStorageBar();
		}
	}

	@Override
	protected final void onPreExecute() {
		browser.inArchive = false;
		browser.inSubRoot = false;
		browser.inVirtualRoot = false;
		browser.cancelTasks();
	}

	final FileListController browser;
	private boolean updateParent;
	private boolean restoring;
	private boolean addToHistory;
}
