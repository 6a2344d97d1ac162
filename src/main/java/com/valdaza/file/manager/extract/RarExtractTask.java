/*
 * Extracts a RAR archive on a worker thread while a progress dialog shows its steps. run first
 * tries RarUtil.extract with a RarEntryListener, then falls back to the unrar binary run through
 * su. It reports to RarHandler with codes 0 (step), 1 (new directory), 2 (cancelled), 3 (failed)
 * and 4 (finish). Those messages run on the Looper of the thread that built the task, so finish
 * reads succeeded there after the worker has set it. startExtraction builds the dialog that finish
 * and the handler use, so it has to run before either.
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
import com.valdaza.file.manager.archive.util.RarUtil;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.Binaries;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.Remounter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Random;

public final class RarExtractTask extends Thread {
	Context context;
	private boolean succeeded;
	/**
	 * Read by the worker to skip the root command and to send code 2 instead of 3.
	 */
	boolean aborted;
	boolean dialogDismissed;
	/**
	 * When true, no progress steps are sent and finish posts a notification instead of a toast.
	 */
	boolean silent;
	ProgressDialogBuilder progressDialog;
	File archive;
	private File destination;
	FileListController fileList;
	Handler handler;
	
	public RarExtractTask(FileListController fileList, File rar, File out) {
		// A Handler built without a Looper argument binds to the current thread's Looper, so the
		// constructor must run on a thread that has one.
		handler = new RarHandler(this);
		this.fileList = fileList;
		context = fileList.context;
		archive = rar;
		destination = out;
	}
	
	/*
	 * Falls back to the unrar binary run from a root shell.
	 */
	private boolean extractViaSu() {
		boolean success = false;
		final Runtime rt = Runtime.getRuntime();
		// These paths go back to read-only below only when aborted is false.
		Remounter.remount(archive.getAbsolutePath(), "rw");
		Remounter.remount(destination.getAbsolutePath(), "rw");
		Binaries bins = new Binaries(context);
		bins.refreshBinaryPaths();
		if (!aborted) {
			Process proc = null;
			try {
				proc = rt.exec("su");
				DataOutputStream os = new DataOutputStream(proc.getOutputStream());
				// exec replaces the su shell with unrar, so the process exit code is unrar's own.
				// x keeps the archive's paths and -o+ overwrites existing files.
				os.writeBytes("exec " + Binaries.unrarPath + " x -o+ "
						+ shellQuote(archive.getPath()) + " "
						+ shellQuote(destination.getPath()) + "\n");
				os.flush();
			} catch (Exception e) {
				Log.e("ExtractRar", "Exception while trying to run command "
						+ e.getMessage());
				proc = null;
			}
			if (proc != null) {
				try {
					// Output is read to its end while unrar runs, so a full pipe cannot stop it.
					// Success is the exit code alone.
					DataInputStream is = new DataInputStream(proc.getInputStream());
					try {
						String line;
						while ((line = is.readLine()) != null) {
							line = line.trim();
							Log.i("ExtractRar", "line: " + line);
							// Example: "Extracting  docs/a.txt  OK" splits into three tokens
							// ending in OK and sends one step with an empty message. A line that
							// lacks the trailing OK sends none.
							if (line.startsWith("Creating")
									|| line.startsWith("Extracting")) {
								String[] tokens = line.split("\\s+");
								if (tokens.length >= 3) {
									if (tokens[tokens.length - 1]
											.equalsIgnoreCase("OK")
											&& !silent) {
										Message msg = handler
												.obtainMessage(0);
										Bundle bundle = new Bundle();
										bundle.putString("msg", "");
										msg.setData(bundle);
										msg.setTarget(handler);
										msg.sendToTarget();
									}
								}
							}
						}
						is.close();
					} catch (Exception e) {
						Log.e("ExtractRar", e.getMessage());
					}
					final int exit = proc.waitFor();
					if (exit == 0) {
						success = true;
					}
				} catch (InterruptedException e) {
					Log.e("ExtractRar", "runWaitFor " + e.toString());
				} catch (NullPointerException e) {
					Log.e("ExtractRar", "runWaitFor " + e.toString());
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
		// Each quote closes the quoted run, adds an escaped quote and reopens the run: it's
		// becomes 'it'\''s'.
		return "'" + value.replace("'", "'\\''") + "'";
	}

	public final void startExtraction() {
		// The entries are counted on the calling thread, before the dialog appears, and the count
		// becomes the bar maximum.
		final int count = RarUtil.countEntries(archive);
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
						new RarPositiveListener(this)).setNegativeButton(
						context.getString(R.string.button_cancel),
						new RarNegativeListener(this));
		// Shown before start, so progressDialog is already set when the worker's first message
		// reaches the handler.
		progressDialog.show();
		start();
	}
	
	public final void finish() {
		dialogDismissed = true;
		progressDialog.dismiss();
		if (succeeded) {
			// When silent is set, a notification with a random id in 0..999 replaces the
			// toast.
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
		// Gives the worker thread a Looper; run itself never calls Looper.loop, and every message
		// below goes to handler on the constructing thread.
		Looper.prepare();
		if (!destination.exists()) {
			// If mkdirs fails, the mount is made writable and DirectoryUtil creates the directory.
			// Message 1 is sent either way and adds the path to the file list.
			if (!destination.mkdirs()) {
				Remounter.remount(destination.getAbsolutePath(), "rw");
				DirectoryUtil.makeDirectory(destination.getAbsolutePath());
			}
			Message msg = handler.obtainMessage(1);
			Bundle bundle = new Bundle();
			bundle.putString("path", destination.getAbsolutePath());
			msg.setData(bundle);
			msg.setTarget(handler);
			msg.sendToTarget();
		}
		// The in-process pass runs only when the destination is writable and the archive is
		// readable. Otherwise succeeded stays false and the root path runs.
		if (FileUtils.canWriteTo(destination.getAbsolutePath()) && FileUtils.isReadable(archive.getAbsolutePath())) {
			succeeded = RarUtil.extract(archive, destination, new RarEntryListener(this));
		}
		// The root pass covers the whole archive, and -o+ overwrites any files the first pass
		// already wrote.
		if (!succeeded) {
			succeeded = extractViaSu();
		}
		// Abort outranks failure, so a cancelled run shows only the cancel toast.
		if (aborted) {
			handler.sendEmptyMessage(2);
		} else if (!succeeded) {
			handler.sendEmptyMessage(3);
		}
		// Queued after 2 or 3 from the same thread, so the handler shows the toast or failure
		// dialog before finish dismisses the progress dialog.
		handler.sendEmptyMessage(4);
	}

}
