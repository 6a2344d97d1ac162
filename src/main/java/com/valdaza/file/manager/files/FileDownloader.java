/*
 * Runs the whole transfer on whatever thread calls run. It writes straight to destPath and sends
 * every result as a message through the handler, so setHandler must be called first.
 */
package com.valdaza.file.manager.files;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL into a file. Reports to the handler with what 153: arg2 1 for each percent
 * downloaded, 2 when the file is stored, 3 when the server refuses it and 0 when reading fails.
 */
public final class FileDownloader implements Runnable {

	private static final int DOWNLOAD_MESSAGE = 153;

	private final String url;
	private final String destPath;
	private Handler handler;

	public FileDownloader(String url, String destPath) {
		this.url = url;
		this.destPath = destPath;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	private void post(int percent, int state) {
		handler.obtainMessage(DOWNLOAD_MESSAGE, percent, state).sendToTarget();
	}

	@Override
	public final void run() {
		File file = new File(destPath);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status but 200 ends with state 3 before the file is created or opened.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				post(0, 3);
				return;
			}
			// getContentLength gives -1 when the length is unknown; then no percent steps are
			// sent, only the final state 2.
			long length = connection.getContentLength();
			long done = 0;
			int percent = 0;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					// With a length of 50000, a first read of 8192 bytes gives 819200 / 50000 =
					// 16, so messages for 1 through 16 are sent at once.
					done += count;
					// one progress step for each percent of a known length
					while (length > 0 && percent < done * 100 / length) {
						percent++;
						post(percent, 1);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			post(100, 2);
		} catch (IOException e) {
			// A failed read or write removes the partly written file before state 0 is reported.
			file.delete();
			post(0, 0);
		}
	}
}
