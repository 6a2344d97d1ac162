/*
 * Extracts a tar or gzip-compressed tar on a worker thread. run first reads the archive in process
 * with Commons Compress and writes each entry under the destination. If that fails, it runs
 * busybox tar through su. Progress, new directories, cancel, failure and completion reach
 * TarHandler as codes 0 to 4, and finish reads succeeded on the handler's thread after code 4.
 * startExtraction reads the whole archive once more to size the bar.
 */
package com.valdaza.file.manager.extract;

import com.valdaza.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valdaza.dialog.ProgressDialogBuilder;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.Binaries;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.Remounter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public final class TarExtractTask extends Thread {

	File archive;
	private File destination;
	/**
	 * Chosen once from the name, and only a .gz suffix selects GZIP: a.tar.gz is gunzipped, while
	 * a.tgz is read as plain tar.
	 */
	private CompressionType compression;
	FileListController fileList;
	Context context;
	private Handler handler;
	boolean aborted;
	ProgressDialogBuilder progressDialog;
	private boolean succeeded;
	boolean silent;

	public TarExtractTask(FileListController fileList, File tar, File out) {
		handler = new TarHandler(this);
		this.fileList = fileList;
		context = fileList.context;
		archive = tar;
		destination = out;
		if (tar.getName().endsWith(".gz")) {
			compression = CompressionType.GZIP;
		} else {
			compression = CompressionType.NONE;
		}
	}
	
	/**
	 * Counts file entries only, which matches the one step per file that extractInProcess sends. A
	 * read error part way returns the count so far, and an archive that cannot be opened gives 0.
	 */
	private static int countEntries(File tar, CompressionType compression) {
		int count = 0;
		TarArchiveInputStream tarIn = null;
		try {
			InputStream is;
			if (compression == CompressionType.GZIP) {
				is = new FileInputStream(tar);
				is = new GZIPInputStream(new BufferedInputStream(is));
				tarIn = new TarArchiveInputStream(is);
			} else {
				is = new FileInputStream(tar);
				tarIn = new TarArchiveInputStream(new BufferedInputStream(is));
			}
			TarArchiveEntry entry = null;
			while ((entry = tarIn.getNextTarEntry()) != null) {
				if (!entry.isDirectory()) {
					count++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// tarIn is null when opening failed, and the exception that close then throws is
				// ignored.
				tarIn.close();
			} catch (Exception ignore) {
			}
		}
		return count;
	}

	private boolean extractInProcess() {
		// Starts true; a loop left early by aborted reports failure, and run then sends what 2
		// rather than 3.
		boolean success = true;
		TarArchiveInputStream tarIn = null;
		OutputStream out = null;
		TarArchiveEntry entry;
		try {
			InputStream is;
			if (compression == CompressionType.GZIP) {
				is = new FileInputStream(archive);
				is = new GZIPInputStream(new BufferedInputStream(is));
				tarIn = new TarArchiveInputStream(is);
			} else {
				is = new FileInputStream(archive);
				tarIn = new TarArchiveInputStream(new BufferedInputStream(is));
			}
			if (!destination.exists()) {
				destination.mkdirs();
				Message msg = handler.obtainMessage(1);
				Bundle bundle = new Bundle();
				bundle.putString("path", destination.getAbsolutePath());
				msg.setData(bundle);
				msg.setTarget(handler);
				msg.sendToTarget();
			}
			// aborted is checked once per entry, so a cancel takes effect between entries, not
			// during one file's copy.
			while ((entry = tarIn.getNextTarEntry()) != null) {
				if (aborted) {
					success = false;
					break;
				}
				// Entries that resolve outside destination are skipped and do not count as a
				// failure.
				File file = new File(destination, entry.getName());
				if (!isInsideDestination(file)) {
					continue;
				}
				if (entry.isDirectory()) {
					if (!file.exists()) {
						file.mkdirs();
					}
				} else {
					byte[] buffer = new byte[2048];
					out = new BufferedOutputStream(new FileOutputStream(file),
							2048);
					int len = 0;
					// read returns -1 at the end of the current entry, not of the archive, so this
					// copies exactly one file in 2048-byte chunks.
					while ((len = tarIn.read(buffer, 0, 2048)) != -1) {
						out.write(buffer, 0, len);
					}
					out.flush();
					out.close();
					// Cleared so that the finally block closes only a stream left open by an
					// exception mid-copy.
					out = null;
					if (!silent) {
						Message msg = handler.obtainMessage(0);
						Bundle bundle = new Bundle();
						bundle.putString("msg", new File("/" + entry.getName())
								.getName());
						msg.setData(bundle);
						msg.setTarget(handler);
						msg.sendToTarget();
					}
				}
			}
		} catch (Exception e) {
			// Any error, including an IOException from isInsideDestination, fails this pass and
			// sends run to the root path.
			e.printStackTrace();
			success = false;
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (Exception ignore) {
				}
			}
			try {
				tarIn.close();
			} catch (Exception ignore) {
			}
		}
		return success;
	}

	/**
	 * Compares canonical paths. With destination /sdcard/out, the entry ../x resolves to /sdcard/x
	 * and is rejected. The trailing separator on the prefix also rejects ../outside/x, which
	 * resolves to /sdcard/outside/x, where a plain startsWith would accept it.
	 */
	private boolean isInsideDestination(File file) throws IOException {
		String base = destination.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/*
	 * Falls back to the busybox tar applet run from a root shell.
	 */
	private boolean extractViaSu() {
		boolean success = false;
		final Runtime rt = Runtime.getRuntime();
		Remounter.remount(archive.getAbsolutePath(), "rw");
		Remounter.remount(destination.getAbsolutePath(), "rw");
		Binaries bins = new Binaries(context);
		bins.refreshBinaryPaths();
		// The directory is made and announced with message 1 before the abort check.
		if (!destination.exists()) {
			DirectoryUtil.makeDirectory(destination.getAbsolutePath());
			Message msg = handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putString("path", destination.getAbsolutePath());
			msg.setData(bundle);
			msg.setTarget(handler);
			msg.sendToTarget();
		}
		if (!aborted) {
			String flags;
			// z gunzips, x extracts, v prints each extracted name (read below as steps) and f
			// names the archive. -C makes destination the working directory.
			if (compression == CompressionType.GZIP) {
				flags = "zxvf";
			} else {
				flags = "xvf";
			}
			Process proc = null;
			try {
				proc = rt.exec("su");
				DataOutputStream os = new DataOutputStream(proc.getOutputStream());
				// exec hands the su process over to busybox, so waitFor returns tar's exit code.
				os.writeBytes("exec " + Binaries.busyboxPath + " tar " + flags + " "
						+ shellQuote(archive.getPath()) + " -C "
						+ shellQuote(destination.getPath()) + "\n");
				os.flush();
			} catch (Exception e) {
				Log.e("ExtractTar", "Exception while trying to run command "
						+ e.getMessage());
				proc = null;
			}
			if (proc != null) {
				try {
					// Output is read to its end while tar runs, so a full pipe cannot stop it.
					// Success is the exit code alone.
					DataInputStream is = new DataInputStream(proc.getInputStream());
					try {
						String line;
						while ((line = is.readLine()) != null) {
							line = line.trim();
							if (!silent) {
								Message msg = handler.obtainMessage(0);
								Bundle bundle = new Bundle();
								// The last path component becomes the step text, so a/b.txt shows
								// as b.txt.
								bundle.putString("msg", new File("/" + line)
										.getName());
								msg.setData(bundle);
								msg.setTarget(handler);
								msg.sendToTarget();
							}
						}
						is.close();
					} catch (Exception e) {
						Log.e("ExtractTar", e.getMessage());
					}
					final int exit = proc.waitFor();
					if (exit == 0) {
						success = true;
					}
				} catch (InterruptedException e) {
					Log.e("ExtractTar", "runWaitFor " + e.toString());
				} catch (NullPointerException e) {
					Log.e("ExtractTar", "runWaitFor " + e.toString());
				}
			}
			Remounter.remount(archive.getAbsolutePath(), "ro");
			Remounter.remount(destination.getAbsolutePath(), "ro");
		}
		return success;
	}

	/*
	 * Quotes a value so the shell takes it as a single literal argument.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	public final void startExtraction() {
		// Counted on the calling thread before the dialog appears.
		final int count = countEntries(archive, compression);
		progressDialog = new ProgressDialogBuilder(context,
				UiUtils.getDialogTheme())
				.setTitle(context.getString(R.string.extract_title))
				.setIconResource(R.drawable.ic_archive)
				.disableCanceledOnTouchOutside()
				.disableCancelable()
				.setSubMessage(
						context.getString(R.string.extracting_archive,
								archive.getName())).setMax(count)
				.resetProgress().setMessage("").showProgressBar()
				.setPositiveButton(context.getString(R.string.button_background),
						new TarPositiveListener(this)).setNegativeButton(
						context.getString(R.string.button_cancel),
						new TarNegativeListener(this));
		// Shown before start, so progressDialog is set when the first step arrives.
		progressDialog.show();
		start();
	}

	public final void finish() {
		progressDialog.dismiss();
		// succeeded holds the extraction result; silent selects a notification with a random id
		// in 0..999 over a toast.
		if (succeeded) {
			if (silent) {
				UiUtils
						.showNotification(
								context,
								R.drawable.ic_notification,
								context
										.getString(R.string.extract_complete_title),
								context
										.getString(R.string.extract_complete_title),
								context.getString(R.string.extract_complete, archive
										.getName()),
								new Random().nextInt(1000));
			} else {
				Toast.makeText(
						context,
						context.getString(R.string.extract_complete, archive.getName()), Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public final void run() {
		// Gives the worker a Looper; run does not call Looper.loop.
		Looper.prepare();
		// A false result from an error or an abort starts the root pass, which skips its command
		// when aborted is set.
		succeeded = extractInProcess();
		if (!succeeded) {
			succeeded = extractViaSu();
		}
		// Abort outranks failure, so a cancelled run gets only the cancel toast.
		if (aborted) {
			handler.sendEmptyMessage(2);
		} else if (!succeeded) {
			handler.sendEmptyMessage(3);
		}
		// Queued last from this thread, so any toast or failure dialog comes before finish.
		handler.sendEmptyMessage(4);
	}
}
