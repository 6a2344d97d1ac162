/*
 * Builds a zip or tar archive from a set of source files while a progress dialog counts them off,
 * then reports the result. start shows the dialog and launches ArchiveThread, which calls
 * createZip or compress off the UI thread; each archived top-level source posts a what 0 message
 * to handler, and the thread's closing what 1 message runs finish on the handler's thread. The
 * Java stream writers are tried first, and when they report failure a shell zip or busybox tar
 * runs through su instead. cancelled is read between files to stop early.
 */
package com.valdaza.file.manager.archive;

import com.valdaza.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valdaza.dialog.ProgressDialogBuilder;
import com.valdaza.file.manager.archive.util.ArchiveUtil;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.Remounter;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

public final class ArchiveCreator {
	
	private Context	context;
	ArchiveType		archiveType;
	File			archiveFile;
	/**
	 * The shell paths cd into the first file's parent and pass bare names, so they expect every
	 * source to share that directory.
	 */
	private File[]			sourceFiles;
	private CompressionType	compressionType;
	private CompressionLevel	compressionLevel;
	
	ArchiveCompleteListener	completeListener;
	ArchiveProgressListener	progressListener;
	
	private int					theme;
	ProgressDialogBuilder	progressDialog;
	boolean					cancelled;
	boolean					dialogDismissed;
	/**
	 * Set by whichever writer ran; finish reports success only when this is true and the archive
	 * file exists.
	 */
	private boolean				success;
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the creator, so
	 * constructing it on the UI thread makes progress updates and finish run there.
	 */
	Handler					handler	= new ArchiveHandler(this);
	
	/**
	 * Creates a new <code>ArchiveCreator</code> instance using the given
	 * parameters.
	 * 
	 * @param archiveType
	 *            - specify whether the archive is a Zip or Tar
	 */
	public ArchiveCreator(Context cxt, File destination, File[] sources,
			ArchiveType archiveType) {
		context = cxt;
		archiveFile = destination;
		sourceFiles = sources;
		this.archiveType = archiveType;
		theme = UiUtils.getDialogTheme();
		compressionLevel = CompressionLevel.Normal;
		compressionType = CompressionType.GZip;
	}
	
	// Wraps a value in single quotes so the shell takes it literally
	private static String shellQuote(String value) {
		// Each embedded quote ends the quoted run, adds an escaped quote and reopens it: a'b
		// becomes 'a'\''b'.
		return "'" + value.replace("'", "'\\''") + "'";
	}
	
	/**
	 * Writes each source recursively through ArchiveUtil.addToTar, optionally through gzip,
	 * posting one progress message per top-level source. Returns true unless an IOException occurs
	 * while writing, finishing or closing; a cancelled run breaks out of the loop and still
	 * returns true with what was written so far.
	 */
	private boolean createTarball(File[] files, String outfilename,
			boolean createGzip) {
		TarArchiveOutputStream out = null;
		GzipCompressorOutputStream gz = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		boolean done = false;
		try {
			fos = new FileOutputStream(new File(outfilename));
			bos = new BufferedOutputStream(fos);
			if (createGzip) {
				gz = new GzipCompressorOutputStream(bos);
				out = new TarArchiveOutputStream(gz);
			} else {
				out = new TarArchiveOutputStream(fos);
			}
			for (File f : files) {
				if (cancelled)
					break;
				ArchiveUtil.addToTar(out, f.getAbsolutePath(), "");
				Message m = handler.obtainMessage(0);
				Bundle b = new Bundle();
				b.putString("message", f.getName());
				m.setData(b);
				m.setTarget(handler);
				m.sendToTarget();
			}
			done = true;
		} catch (IOException e) {
			Log.e("Archive", "Failed to create " + outfilename, e);
			done = false;
		} finally {
			// finish() writes the tar trailer before the streams close. A failure there, such as
			// a full disk, leaves the archive incomplete, so it fails the result too.
			try {
				if (out != null) {
					out.finish();
				}
				if (out != null) {
					out.close();
				}
				if (gz != null) {
					gz.close();
				}
				if (bos != null) {
					bos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				// Any failure while finishing or closing marks the archive failed and makes one
				// more try to release the file.
				done = false;
				try {
					fos.close();
				} catch (IOException ignore) {
				}
			}
		}
		return done;
	}
	
	/**
	 * The bar's maximum is the number of sources, one tick per top-level file. Back presses and
	 * outside touches cannot cancel the dialog, so its two buttons are the only way to act on it;
	 * the work starts on a new thread right after the dialog shows.
	 */
	public final void start() {
		progressDialog = new ProgressDialogBuilder(context, theme)
				.setIconResource(R.drawable.archive_icon)
				.setTitleResource(R.string.archive_dialog_title)
				.showProgressBar()
				.setSubMessageResource(R.string.archive_dialog_message)
				.setMaxProgressAndMessage(sourceFiles.length, "")
				.disableCancelable()
				.disableCanceledOnTouchOutside()
				.setPositiveButton(context.getString(R.string.archive_dialog_positive),
						new ArchivePositiveClickListener(this))
				.setNegativeButton(context.getString(R.string.archive_dialog_negative),
						new ArchiveNegativeClickListener(this));
		progressDialog.show();
		
		new ArchiveThread(this).start();
	}
	
	public final void setCompleteListener(ArchiveCompleteListener listener) {
		completeListener = listener;
	}
	
	public final void setProgressListener(ArchiveProgressListener listener) {
		progressListener = listener;
	}
	
	public final void setCompressionType(CompressionType type) {
		compressionType = type;
	}
	
	public final void setCompressionLevel(CompressionLevel level) {
		compressionLevel = level;
	}
	
	/**
	 * Runs on the handler's thread once the worker is done; skips a dialog already dismissed.
	 */
	public final void finish() {
		if (progressDialog != null && !dialogDismissed)
			progressDialog.dismiss();
		if (completeListener != null) {
			final boolean compressed = archiveFile.exists() && success;
			completeListener.onArchiveComplete(compressed, archiveFile);
		}
	}
	
	/**
	 * Returns false only when the destination's directory is missing or not writable, or the file
	 * cannot be opened, which sends ArchiveThread to runZipCommand. A source that fails is logged
	 * and skipped, so a partial zip still counts as done; success is set after the loop and
	 * cleared if closing fails.
	 */
	public final boolean createZip() {
		boolean done = true;
		final File archiveDirectory = archiveFile.getParentFile();
		if (archiveDirectory == null || !archiveDirectory.canWrite()) {
			Log.i("Archive", archiveDirectory + " cannot write");
			return false;
		}
		BufferedOutputStream bufferedOutputStream;
		try {
			final int bufferSize = 2048;
			bufferedOutputStream = new BufferedOutputStream(
					new FileOutputStream(archiveFile), bufferSize);
		} catch (FileNotFoundException e) {
			Log.e("Archive", archiveFile + " cannot be opened for writing", e);
			return false;
		}
		final ZipOutputStream out = new ZipOutputStream(bufferedOutputStream);
		out.setLevel(compressionLevel.getLevel());
		
		try {
			for (File file : sourceFiles) {
				if (cancelled) {
					break;
				}
				try {
					ArchiveUtil.addToZip(file.getAbsolutePath(), out, "");
				} catch (IOException e) {
					Log.e("Archive", "Failed to zip " + file, e);
				} catch (Exception e) {
					Log.e("Archive", "Failed to zip " + file, e);
				}
				Message m = handler.obtainMessage(0);
				Bundle b = new Bundle();
				b.putString("message", file.getName());
				m.setData(b);
				m.setTarget(handler);
				m.sendToTarget();
			}
			success = true;
		} catch (Exception e) {
			Log.e("Archive", "Failed zipping files", e);
			done = false;
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				// The central directory is written on close; without it the zip is unreadable.
				success = false;
			}
		}
		
		return done;
	}
	
	/**
	 * Needs a zip binary in the app's files directory; without one it returns false and does
	 * nothing. It remounts the destination read-write, opens a root shell, changes into the first
	 * source's directory and runs zip -r on the quoted names. The local success shadows the field;
	 * both take zip's exit status.
	 */
	public final boolean runZipCommand() {
		boolean success = false;
		
		Runtime runtime = Runtime.getRuntime();
		Process proc = null;
		Remounter.remount(archiveFile.getAbsolutePath(), "rw");
		
		File zip = new File(context.getFilesDir(), "zip");
		if (zip.exists()) {
			StringBuilder filenames = new StringBuilder();
			for (File file : sourceFiles)
				filenames.append(shellQuote(file.getName()) + " ");
			
			try {
				proc = runtime.exec("su");
				
				DataOutputStream os = new DataOutputStream(proc
						.getOutputStream());
				String directory = sourceFiles[0].getParent();
				if (directory != null) {
					os.writeBytes("cd " + shellQuote(directory) + "\n");
				}
				
				// The level flag is added only for non-default levels: a level whose getLevel is 9
				// gives "-9".
				String level = compressionLevel != CompressionLevel.Normal ? "-"
						+ compressionLevel.getLevel()
						: "";
				String command = zip + " -r " + level + " "
						+ shellQuote(archiveFile.getPath()) + " "
						+ filenames.toString();
				if (!cancelled) {
					Log.d("Archive", "executing cmd: '" + command + "'");
					// exec replaces the shell with zip, so the exit status read below is zip's
					// own.
					os.writeBytes("exec " + command + "\n");
				}
				os.flush();
			} catch (Exception e) {
				Log.e("Archive",
						"Exception while trying to run command "
								+ e.getMessage());
				proc = null;
			}
			
			if (proc != null) {
				
				try {
					// Output is read to its end while zip runs, so a full pipe cannot stop it.
					DataInputStream result = new DataInputStream(proc
							.getInputStream());
					try {
						String line;
						while ((line = result.readLine()) != null) {
							line = line.trim();
							
							String added = null;
							try {
								// Takes the entry name between ": " and the space before the last
								// "(": "adding: docs/ (stored 0%)" gives "docs/". A line whose
								// bounds fall outside or cross throws and is skipped.
								added = line.substring(line
										.indexOf(":") + 2, line
										.lastIndexOf("(") - 1);
							} catch (IndexOutOfBoundsException iooe) {
								
							}
							
							if (added != null) {
								Log.d("Archive", "extracted " + added);
								for (File f : sourceFiles) {
									// A trailing slash is dropped so directories match
									// File.getName; only top-level names match, so nested entries
									// do not move the bar.
									if (added.endsWith("/"))
										added = added.substring(0,
												added.length() - 1);
									if (f.getName().equals(added)) {
										Message m = handler.obtainMessage(0);
										Bundle b = new Bundle();
										b.putString("message", added);
										m.setData(b);
										m.setTarget(handler);
										m.sendToTarget();
										break;
									}
								}
							}
						}
						result.close();
					} catch (Exception e) {
						Log.e("Archive", e.getMessage());
					}
					// Waiting happens only after the output is drained; a non-zero status or an
					// interrupt leaves the result false.
					success = proc.waitFor() == 0;
					this.success = success;
				} catch (InterruptedException e) {
					Log.e("Archive", e.toString());
				} catch (NullPointerException e) {
					Log.e("Archive", e.toString());
				}
				
			} // if proc is not null
			
		} // if zip exists
		
		return success;
	}
	
	/**
	 * Same flow as runZipCommand but with busybox tar: the app's own busybox is used when present,
	 * else whichever busybox the shell finds. Verbose output prints one entry path per line,
	 * matched against the top-level names after dropping a trailing slash.
	 */
	private boolean runTarCommand() {
		boolean success = false;
		
		Runtime runtime = Runtime.getRuntime();
		Process proc = null;
		Remounter.remount(archiveFile.getAbsolutePath(), "rw");
		
		String busybox = "busybox";
		File busyboxBinary = new File(context.getFilesDir(), "busybox");
		if (busyboxBinary.exists()) {
			busybox = busyboxBinary.getAbsolutePath();
		}
		
		StringBuilder filenames = new StringBuilder();
		for (File file : sourceFiles)
			filenames.append(shellQuote(file.getName()) + " ");
		
		try {
			proc = runtime.exec("su");
			
			DataOutputStream os = new DataOutputStream(proc.getOutputStream());
			String directory = sourceFiles[0].getParent();
			if (directory != null) {
				os.writeBytes("cd " + shellQuote(directory) + "\n");
			}
			
			// None and any unlisted type add no compression flag, giving a plain tar.
			String ctype = "";
			switch (compressionType) {
			case GZip:
				ctype = "z";
				break;
			case BZip2:
				ctype = "j";
				break;
			case Lzma:
				ctype = "a";
				break;
			}
			// With GZip, sources a and b and destination out.tgz this builds busybox tar cvzf
			// 'out.tgz' 'a' 'b'; the doubled space is harmless to the shell.
			String command = busybox + " tar cv" + ctype + "f " + " "
					+ shellQuote(archiveFile.getPath()) + " "
					+ filenames.toString();
			if (!cancelled) {
				Log.d("Archive", "executing cmd: '" + command + "'");
				os.writeBytes("exec " + command + "\n");
			}
			os.flush();
		} catch (Exception e) {
			Log.e("Archive", "Exception while trying to run command "
					+ e.getMessage());
			proc = null;
		}
		
		if (proc != null) {
			
			try {
				// Output is read to its end while tar runs, so a full pipe cannot stop it.
				DataInputStream result = new DataInputStream(proc
						.getInputStream());
				try {
					String line;
					while ((line = result.readLine()) != null) {
						line = line.trim();
						for (File f : sourceFiles) {
							if (line.endsWith("/"))
								line = line.substring(0, line.length() - 1);
							if (f.getName().equals(line)) {
								Message m = handler.obtainMessage(0);
								Bundle data = new Bundle();
								data.putString("message", line);
								m.setData(data);
								m.setTarget(handler);
								m.sendToTarget();
								break;
							}
						}
					}
					result.close();
				} catch (Exception e) {
					Log.e("Archive", e.getMessage());
				}
				success = proc.waitFor() == 0;
				this.success = success;
			} catch (InterruptedException e) {
				Log.e("Archive", e.toString());
			} catch (NullPointerException e) {
				Log.e("Archive", e.toString());
			}
			
		} // if proc is not null
		
		return success;
	}
	
	/**
	 * None and GZip use the Java tar writer; other types leave success as it was, false on a fresh
	 * creator, and go to the busybox command, which also runs when the Java writer fails and
	 * stores its own result in success.
	 */
	public final void compress() {
		switch (compressionType) {
		case None:
			success = createTarball(sourceFiles, archiveFile.getAbsolutePath(),
					false);
			break;
		case GZip:
			success = createTarball(sourceFiles, archiveFile.getAbsolutePath(),
					true);
			break;
		}
		
		if (!success) {
			runTarCommand();
		}
	}
	
}
