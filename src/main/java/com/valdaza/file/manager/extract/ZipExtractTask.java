/*
 * Extracts a zip archive into a destination directory on its own thread and reports to the UI
 * through an ExtractHandler. showAndStart shows a progress dialog sized to the archive's entry
 * count, then starts run. run first tries java.util.zip, and if that returns false it falls back
 * to a root shell that tries zip -F and then busybox unzip. The dialog buttons only set the shared
 * flags cancelled and quiet, which the worker checks as it goes. Finally run posts a cancel or
 * failure message, then always FINISHED_EXTRACTING.
 */
package com.valdaza.file.manager.extract;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valdaza.R;
import com.valdaza.dialog.ProgressDialogBuilder;
import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.archive.util.ArchiveUtil;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.Binaries;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.Remounter;
import com.valdaza.root.ShellCommand;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipExtractTask extends Thread {
	
	/**
	 * The handler is created during field initialisation, so it binds to the looper of the thread
	 * that constructs the task, not the worker.
	 */
	private Handler handler = new ExtractHandler(this);
	FileListController fileList;
	Context context;
	File archive;
	private File destination;
	/**
	 * Set by the Cancel button. extractWithZipFile stops before the next entry, and
	 * extractWithUnzipCommand checks it once before launching unzip.
	 */
	boolean cancelled;
	/**
	 * Set by the background button. It suppresses per-file progress messages and makes onFinished
	 * post a notification instead of a toast.
	 */
	boolean quiet;
	ProgressDialogBuilder progressDialog;
	private ExtractCallback callback;
	private boolean succeeded;
	
	public ZipExtractTask(final FileListController fileList, 
			final File archive, 
			final File destination) {
		this.fileList = fileList;
		context = fileList.context;
		this.archive = archive;
		this.destination = destination;
	}
	
	private boolean extractWithZipFile() {
		try {
			final ZipFile zf = new ZipFile(archive);
			final Enumeration<? extends ZipEntry> entries = zf.entries();
			// A newly created destination is announced with message 1 (ADD_FILE_TO_LIST) so the
			// file list can show it. An existing directory is not announced.
			if (!destination.exists()) {
				destination.mkdirs();
				Message m = handler.obtainMessage(1);
				Bundle b = new Bundle();
				b.putString("path", destination.getAbsolutePath());
				m.setData(b);
				m.setTarget(handler);
				m.sendToTarget();
			}
			// Directory entries only create folders. Parent folders are also created for file
			// entries whose folder entry is missing or comes later in the archive.
			while (entries.hasMoreElements() && !cancelled) {
				final ZipEntry ze = entries.nextElement();
				final String fileName = ze.getName();
				final File f = new File(destination, fileName);
				// Entries whose names resolve outside the destination, such as "../x", are
				// skipped, and the loop continues with the rest.
				if (!isWithin(destination, f)) {
					Log.w("ExtractZip", "Skipping entry outside destination: " + fileName);
					continue;
				}
				final File parent = f.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
                if (!ze.isDirectory()) {
                    BufferedInputStream is = new BufferedInputStream(zf.getInputStream(ze));
                    int count;
                    // establish buffer for writing file
                    byte[] data = new byte[2048];
                    FileOutputStream fos = new FileOutputStream(f);
                    BufferedOutputStream dest = new BufferedOutputStream(fos, 2048);

                    // read and write until last byte is encountered
                    while ((count = is.read(data, 0, 2048)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                    is.close();
                    if (!quiet) {
	            		Message m = handler.obtainMessage(ExtractHandler.UPDATE_PROGRESS_DIALOG);
	            		Bundle b = new Bundle();
	            		// The progress text is the entry's base name, so "a/b/c.txt" shows
	            		// "c.txt".
	            		b.putString("msg", new File("/" + fileName).getName());
	            		m.setData(b);
	            		m.setTarget(handler);
	            		m.sendToTarget();
                    }
                }
			}
			zf.close();
			// A cancel returns false, and so does any exception, including an IOException from
			// isWithin. Either one makes run try the unzip fallback.
			return !cancelled;
		} catch (Exception e) {
			Log.i("ExtractZip", "Failed to extract " + archive, e);
			return false;
		}
	}
	
	// Returns whether the file resolves to a location inside the base directory.
	private static boolean isWithin(final File base, final File file) throws IOException {
		final String basePath = base.getCanonicalPath();
		final String filePath = file.getCanonicalPath();
		// Appending the separator keeps sibling names from matching: with base /sdcard/out,
		// /sdcard/outside/x fails the prefix test while /sdcard/out/a/x passes.
		final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
	
	// Wraps a path in single quotes so the shell does not expand it.
	private static String shellQuote(final String path) {
		// For example, it's.zip becomes 'it'\''s.zip'.
		return "'" + path.replace("'", "'\\''") + "'";
	}
	
	/**
	 * Root fallback that remounts both paths read-write and refreshes the binary paths. It tries
	 * to repair the archive into a temporary copy and creates the destination through
	 * DirectoryUtil. It then runs unzip, parsing its output for progress, and returns true only
	 * when unzip exits with 0.
	 */
	private boolean extractWithUnzipCommand() {

        final Runtime runtime = Runtime.getRuntime();
        boolean success = false;
		Remounter.remount(archive.getAbsolutePath(), "rw");
		Remounter.remount(destination.getAbsolutePath(), "rw");
        Binaries binaries = new Binaries(context);
        binaries.refreshBinaryPaths();
        final File tmpDir = new File(AppConstants.tmpDir);
        File tmpFile = new File(AppConstants.tmpDir, "tmp.zip");
        File source = archive;

        tmpDir.mkdirs();

        // If zip -F succeeds and writes tmp.zip, that repaired copy is extracted. Otherwise the
        // original archive is used.
        if (new ShellCommand().su.run(Binaries.zipPath + " -F " + shellQuote(archive.getPath()) + " --out " + shellQuote(tmpFile.getPath())).isSuccessful()) {
            if (tmpFile.exists()) {
                source = tmpFile;
            }
        }

        if (!destination.exists()) {
        	DirectoryUtil.makeDirectory(destination.getAbsolutePath());
			Message msg = handler.obtainMessage(1);
			Bundle b = new Bundle();
			b.putString("path", destination.getAbsolutePath());
			msg.setData(b);
			msg.setTarget(handler);
			msg.sendToTarget();
        }
        // This check comes after the repair and directory steps, so a cancelled run still performs
        // them before returning false.
        if (cancelled) {
        	return success;
        }

        Process proc = null;

        // Execute the command
        try {
            proc = runtime.exec("su");
            DataOutputStream os = new DataOutputStream(proc.getOutputStream());
            // exec makes the su shell replace itself with unzip, so the process exit status is
            // unzip's own. The -o option overwrites existing files without prompting.
            os.writeBytes("exec " + Binaries.busyboxPath + " unzip -o " + shellQuote(source.getPath()) + " -d " + shellQuote(destination.getPath()) + "\n");
            os.flush();
        } catch (Exception e) {
            Log.e("ExtractZip", "Exception while trying to run command " + e.getMessage());
            proc = null;
        }

        // Verify the command executed successfully
        if (proc != null) {
            try {
                DataInputStream result = new DataInputStream(proc.getInputStream());
                try {
                    String line;
                    while ((line = result.readLine()) != null) {
                        line = line.trim();
                        // unzip prints lines like "inflating: dir/file.txt". The second
                        // whitespace-separated token is the path, and its base name becomes the
                        // progress text.
                        if (line.startsWith("creating") || line.startsWith("inflating")) {
                            String[] splitLine = line.split("\\s+");
                            if (splitLine.length >= 2) {
                                String output = splitLine[1];
                                if (!quiet) {
                                    Message m = handler.obtainMessage(ExtractHandler.UPDATE_PROGRESS_DIALOG);
                                    Bundle b = new Bundle();
                                    b.putString("msg", new File("/" + output).getName());
                                    m.setData(b);
                                    m.setTarget(handler);
                                    m.sendToTarget();
                                }
                            }
                        }
                    }
                    result.close();
                } catch (Exception e) {
                    Log.e("ExtractZip", e.getMessage());
                }
                if (proc.waitFor() == 0) {
                    success = true;
                }
            } catch (InterruptedException e) {
                Log.e("ExtractZip", "runWaitFor " + e.toString());
            } catch (NullPointerException e) {
                Log.e("ExtractZip", "runWaitFor " + e.toString());
            }
        }
        // Whatever the outcome, the repaired copy is removed and both mounts go back to read-only.
        // The early cancel return above skips this.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
		Remounter.remount(archive.getAbsolutePath(), "ro");
		Remounter.remount(destination.getAbsolutePath(), "ro");
        return success;
    }
	
	/**
	 * Creates progressDialog before starting the worker. onFinished dismisses that dialog when the
	 * final message arrives, so this is the entry point that sets up the state the worker relies
	 * on.
	 */
	public final void showAndStart() {
		// The progress bar's maximum is the entry count from ArchiveUtil, counted on the calling
		// thread before the worker starts.
		int count = ArchiveUtil.countEntries(archive);
		progressDialog = new ProgressDialogBuilder(context, UiUtils.getDialogTheme())
		.setTitle(context.getString(R.string.l_progress_title))
		.setIconResource(R.drawable.f_zip)
		.disableCanceledOnTouchOutside()
		.disableCancelable()
		.setSubMessage(context.getString(R.string.l_extract_msg, archive.getName()))
		.setMax(count)
		.resetProgress()
		.setMessage("")
		.showProgressBar()
		.setPositiveButton(context.getString(R.string.l_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelled = true;
			}
		})
		.setNegativeButton(context.getString(R.string.l_run_in_background), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				quiet = true;
			}
		});
		progressDialog.show();
		start();
	}
	
	/**
	 * Runs on the handler's looper after FINISHED_EXTRACTING. With no callback, only success is
	 * reported here: as a notification with a random id from 0 to 999 when quiet, or as a toast
	 * otherwise. Cancellation and failure were already reported by earlier messages.
	 */
	public final void onFinished() {
		progressDialog.dismiss();
		if (callback == null) {
			if (succeeded) {
				if (quiet) {
					int id = new Random().nextInt(1000);
					UiUtils.showNotification(context, R.drawable.ic_notification, context.getString(R.string.l_extraction_success), context.getString(R.string.l_extraction_success), context.getString(R.string.l_extracted, archive.getName()), id);
				} else {
					Toast.makeText(context, context.getString(R.string.l_extracted, archive.getName()), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Looper.prepare gives the worker a looper of its own. Results still travel through handler,
	 * which belongs to the constructing thread.
	 */
	@Override
	public final void run() {
		Looper.prepare();
		succeeded = extractWithZipFile();
		if (!succeeded) {
			succeeded = extractWithUnzipCommand();
		}
		// A cancel is reported instead of a failure, so a cancelled run posts only the cancel
		// message before the finish message.
		if (cancelled) {
			handler.sendEmptyMessage(ExtractHandler.EXTRACTION_CANCELLED);
		} else if (!succeeded) {
			handler.sendEmptyMessage(ExtractHandler.EXTRACTION_FAILED);
		}
		handler.sendEmptyMessage(ExtractHandler.FINISHED_EXTRACTING);
	}
	
}
