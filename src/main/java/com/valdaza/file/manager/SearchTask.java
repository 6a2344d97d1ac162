/*
 * Searches without root. doInBackground runs FileSearch.searchDirectory with the query.
 * SearchResultListener turns each hit into an item and passes it to publishResult. On the UI
 * thread each item is appended, the results are re-sorted and the adapter refreshed.
 */
package com.valdaza.file.manager;

import android.os.AsyncTask;

import com.valdaza.file.manager.browser.FileItem;

final class SearchTask extends AsyncTask<String, FileItem, Void> {
	
	final FileSearch search;
	
	SearchTask(FileSearch search) {
		this.search = search;
	}
	
	@Override
	protected final void onPreExecute() {
		search.showEmptyView(true);
	}
	
	@Override
	protected final Void doInBackground(String... params) {
		
		search.searchDirectory(search.searchPath, params[0], new SearchResultListener(this));
		
		return null;
	}
	
	// lets the result listener publish found files
	final void publishResult(FileItem item) {
		publishProgress(item);
	}
	
	@Override
	protected final void onProgressUpdate(FileItem... result) {
		super.onProgressUpdate(result);
		search.hideEmptyView();
		search.results.add(result[0]);
		search.sorter.sort(search.results);
		search.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		search.showEmptyView(false);
	}
	
}
