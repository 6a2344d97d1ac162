/*
 * Searches as root in the background. It starts su and has it exec busybox find for regular files
 * under searchPath whose names contain the query, ignoring case. Each output line that names an
 * existing file becomes a FileItem and is published. On the UI thread every result is appended,
 * the list is re-sorted and the adapter refreshed. The empty view is shown with true before the
 * search and false after.
 */
package com.valdaza.file.manager;

import android.os.AsyncTask;
import android.text.format.Formatter;
import android.util.Log;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.BitmapUtils;
import com.valdaza.file.manager.files.FileTypes;
import com.valdaza.file.manager.files.FileUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;

final class RootSearchTask extends AsyncTask<String, FileItem, Void> {

	final FileSearch search;
	
	RootSearchTask(FileSearch search) {
		this.search = search;
	}
	
	@Override
	protected final void onPreExecute() {
		search.showEmptyView(true);
	}

	@Override
	protected final Void doInBackground(String... params) {
		
		return runSearch(params);
	}
	
	@Override
	protected final void onProgressUpdate(FileItem... result) {
		super.onProgressUpdate(result);
		search.hideEmptyView();
		// Each publishProgress call carries exactly one item, so only result[0] is read.
		search.results.add(result[0]);
		search.sorter.sort(search.results);
		
		search.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected final void onPostExecute(final Void unused) {
		search.showEmptyView(false);
	}
	
	// escapes the characters that keep their meaning inside double quotes in the shell
	private static String escapeForShell(String text) {
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again. Example: a"b$c becomes a\"b\$c.
		return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`");
	}
	
	private Void runSearch(String... params) {
		Runtime r = Runtime.getRuntime();
		Process process = null;
		DataOutputStream cmd = null;
		try {
			// If starting su or writing the command fails, process is set to null and the task
			// returns without reading anything.
			process = r.exec("su");
			cmd = new DataOutputStream(process.getOutputStream());
			if (isCancelled()) {
				process.destroy();
				return null;
			}
			// exec replaces the su shell with find, so the output stream closes when find ends.
			// The query is wrapped in * on both sides: "log" matches "catalog.txt".
			cmd.writeBytes("exec " + search.busyboxPath + " find \""
					+ escapeForShell(String.valueOf(search.searchPath)) + "\" -type f -iname \"*"
					+ escapeForShell(String.valueOf(params[0])) + "*\"\n");
			cmd.flush();
		} catch (Exception e) {
			Log.e("FileSearch", "Exception while trying to run command " + e.getMessage());
			process = null;
		}

		if (process != null) {
			try {
				DataInputStream out = new DataInputStream(process.getInputStream());

				try {
					// Lines are read while find runs, until its output ends.
					String line;
					while ((line = out.readLine()) != null) {
						File searchFile = new File(line);
						FileItem fileItem = new FileItem();
						String name;
						String ext;
						long size;
						long lastModified;
						String date;
						String sizeString;
						// exists() runs with the app's own permissions, so a found path the app
						// cannot see is skipped.
						if (searchFile.exists()) {
							name = searchFile.getName();
							ext = FileUtils.getExtension(name);
							size = searchFile.length();
							lastModified = searchFile.lastModified();
							// KK gives the hour as 00–11, read together with the AM/PM marker.
							date = new SimpleDateFormat("MMM dd, yyyy KK:mm:ss a")
									.format(lastModified);
							sizeString = Formatter.formatFileSize(search.getBaseContext(),
									size);
						} else {
							continue;
						}
						// Cancellation is checked after the file's details are read, so a
						// cancelled search stops before building the next item.
						if (isCancelled())
							break;
						fileItem.setPath(searchFile.getAbsolutePath());
						fileItem.setName(name);
						fileItem.setSize(size);
						fileItem.setSizeText(sizeString);
						fileItem.setDate(date);
						fileItem.setLastModified(lastModified);
						fileItem.setFileType(FileTypes.getCategory(ext));
						fileItem.setIcon(BitmapUtils.getFileIcon(search.getApplicationContext(), searchFile));
						if (!isCancelled())
							publishProgress(fileItem);
					}
					out.close();
				} catch (Exception e) {
					Log.e("FileSearch", e.getMessage());
				}
				// Ends find when reading stopped early, and releases the process's streams.
				process.destroy();
				process.waitFor();
			} catch (InterruptedException e) {
				Log.e("FileSearch", "runWaitFor " + e.toString());
			} catch (NullPointerException e) {
				Log.e("FileSearch", "runWaitFor " + e.toString());
			}
		}
		return null;
	}
	
}
