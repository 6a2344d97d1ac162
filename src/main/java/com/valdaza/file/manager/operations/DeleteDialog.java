/*
 * Asks for confirmation and then deletes one file or a list of files on a worker thread, with a
 * spinner or a progress-bar dialog. Each deletion tries File.delete first and falls back to a
 * read-write remount and several rm commands through a shell, checking afterwards that the file is
 * gone. Directories are listed and emptied depth-first before they are removed. The listeners and
 * threads in this package share its flags and handler, and finish closes the dialogs and reports
 * the outcome through a toast or a notification.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.dialog.ProgressDialogBuilder;
import com.valdaza.dialog.SpinnerDialogBuilder;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileLister;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.CommandRunner;
import com.valdaza.root.Remounter;
import com.valdaza.root.Shell;
import com.valdaza.root.ShellCommand;

import java.io.File;
import java.util.List;
import java.util.Random;

public final class DeleteDialog {

	private Context context;
	boolean multiple = false;
	/**
	 * Set at the start of finish, before the dialogs are dismissed.
	 */
	boolean finished;
	boolean cancelled;
	boolean inBackground;
	boolean dismissed;
	File file;
	File[] files;
	/**
	 * Bound to the looper of the thread that builds the dialog object.
	 */
	Handler handler = new DeleteHandler(this);
	DeleteCallback callback;
	ProgressDialogBuilder progressBuilder;
	SpinnerDialogBuilder progressDialog;
	/**
	 * Used by deleteRecursively to list each directory's children.
	 */
	private FileLister lister;

	public DeleteDialog(Context context, FileItem fileItem) {
		this(context, fileItem.getFile());
	}

	private DeleteDialog(Context context, File file) {
		super();
		this.context = context;
		this.file = file;
		this.lister = new FileLister(this.context);
	}

	/**
	 * Only each item's File is kept; an empty list gives a zero-length array and a progress
	 * maximum of zero.
	 */
	public DeleteDialog(Context context, List<FileItem> files) {
		super();
		this.context = context;
		this.multiple = true;
		this.lister = new FileLister(this.context);
		int size = files.size();
		this.files = new File[size];
		for (int i = 0; i < size; i++) {
			this.files[i] = files.get(i).getFile();
		}
	}

	// Writable directories are emptied first; anything else goes straight to deleteFile
	final boolean delete(File file) {
		// One DeleteResultHandler is made per call and receives every per-entry result of that
		// call.
		DeleteResultHandler progressCallback = new DeleteResultHandler(this);
		// Example: a read-only directory skips the emptying and goes straight to deleteFile, where
		// File.delete is not tried and rm -f -R runs first.
		return file.canWrite() && file.isDirectory() ? deleteRecursively(file, progressCallback) : deleteFile(file, progressCallback);
	}

	// Single-quotes a path for the shell so that its characters are taken literally
	private static String shellQuote(File file) {
		// Example: the path a/it's becomes 'a/it'\''s', where the first quote is closed, an
		// escaped quote is added and quoting is reopened.
		return "'" + file.getPath().replace("'", "'\\''") + "'";
	}

	/**
	 * Calls File.delete only when the file is writable. Otherwise, or when that fails, it remounts
	 * and tries each rm form in turn. It returns the outcome and also hands it to the callback,
	 * which must not be null.
	 */
	static boolean deleteFile(File file, DeleteCallback callback) {
		boolean success = false;
		if (file.canWrite()) {
			success = file.delete();
		}

		if (!success) {
			// The path is remounted read-write before any rm is tried.
			Remounter.remount(file.getAbsolutePath(), "rw");
			// The su field of a new ShellCommand is the Shell that every rm form runs through.
			Shell shell = new ShellCommand().su;
			String path = shellQuote(file);
			String[] cmdStrings;
			// Directories get four recursive spellings and files two, tried in that order.
			if (file.isDirectory()) {
				cmdStrings = new String[]{
					"rm -f -R " + path, "rm -R " + path, "rm -r " + path,
					"rm -fr " + path
				};
			} else cmdStrings = new String[]{"rm -f " + path, "rm " + path};
			
			int length = cmdStrings.length;
			for (int i = 0; i < length; i++) {
				String cmdStr = cmdStrings[i];
				success = CommandRunner.runAny(shell, CommandRunner.buildCommands(cmdStr, "all"));
				// A command's reported success is not enough: the file must also be gone, or the
				// next form is tried.
				success = success && !file.exists();
				if (success) break;
			}
		}
		// The callback is told even on failure, exactly once per call.
		callback.onDeleteResult(success, file);
		return success;
	}

	/**
	 * Deletes the children first, so the directory is empty when it is removed itself. Entries
	 * that are null or have no path are skipped. The callback gets one result per entry plus one
	 * for the directory, and the return value is the directory's own result.
	 */
	final boolean deleteRecursively(File file, DeleteCallback callback) {
		if (file.isDirectory()) {
			List<FileItem> files = this.lister.listDirectory(file.getAbsolutePath());
			for (FileItem item : files) {
				if (item != null && item.getPath() != null) {
					// Nested results are not passed upward; only the callback sees each child's
					// result.
					if (item.isDirectory()) deleteRecursively(item.getFile(), callback);
					else deleteFile(item.getFile(), callback);
				}
			}
		}
		return deleteFile(file, callback);
	}

	/**
	 * Yes sits on the negative button and leads to DeleteConfirmListener; No sits on the positive
	 * button.
	 */
	public final void showConfirmation() {
		String confirmMessage = this.multiple ? 
				this.context.getString(R.string.confirm_delete_files) : 
					this.context.getString(R.string.confirm_delete_file, file.getName());

		new FormDialogBuilder(this.context, UiUtils.getDialogTheme())
		.setIcon(R.drawable.ic_delete)
		.setTitle(R.string.delete)
		.setMessage(confirmMessage)
		.setPositiveButton(R.string.no, new DismissClickListener(this))
		.setNegativeButton(R.string.yes, new DeleteConfirmListener(this))
		.show();
	}

	public final void setCallback(DeleteCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * The message uses file's name only in single mode, the only mode where file is set.
	 */
	public final void finish(boolean success) {
		this.finished = true;
		if (this.progressDialog != null) this.progressDialog.dismiss();
		if (this.progressBuilder != null) this.progressBuilder.dismiss();

		if (success) {
			if (this.multiple) {
				if (this.inBackground) {
					UiUtils.showNotification(
							this.context,
							R.drawable.ic_notification,
							this.context.getString(R.string.delete_finished),
							this.context.getString(R.string.delete_finished),
							this.context.getString(R.string.files_deleted),
							new Random().nextInt(1000));
				} else {
					Toast.makeText(this.context, this.context.getString(R.string.files_deleted), Toast.LENGTH_LONG).show();
				}
			} else if (this.inBackground) {
				UiUtils.showNotification(
						this.context,
						R.drawable.ic_notification,
						this.context.getString(R.string.delete_finished),
						this.context.getString(R.string.delete_finished),
						this.context.getString(R.string.file_deleted, this.file.getName()),
						new Random().nextInt(1000));
			} else {
				Toast.makeText(this.context, this.context.getString(R.string.file_deleted, this.file.getName()), Toast.LENGTH_LONG).show();
			}
		} else {
			// A failure always gets a toast, even in the background.
			Toast.makeText(this.context, this.context.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the dialog before starting the thread; the multi path has a bar sized to the file
	 * count with cancel and background buttons, and the single path a spinner with only a
	 * background button.
	 */
	public final void startDeletion() {
		if (this.multiple) {
			this.progressBuilder = new ProgressDialogBuilder(this.context, UiUtils.getDialogTheme())
			.setTitleResource(R.string.please_wait)
			.setSubMessageResource(R.string.deleting_files)
			.showProgressBar()
			.disableCancelable()
			.disableCanceledOnTouchOutside()
			.setMaxProgressAndMessage(files.length, "")
			.setPositiveButton(this.context.getString(R.string.cancel), new AbortClickListener(this))
			.setNegativeButton(this.context.getString(R.string.run_in_background), new MultiDeleteBackgroundListener(this));
			this.progressBuilder.show();
			new MultiDeleteThread(this).start();
		} else {
			// The spinner is set up step by step and shown only after every setting is applied.
			this.progressDialog = new SpinnerDialogBuilder(this.context, UiUtils.getDialogTheme());
			progressDialog.setTitle(this.context.getString(R.string.please_wait));
			progressDialog.setMessage(this.context.getString(R.string.deleting_files));
			progressDialog.showProgress();
			progressDialog.setIcon(R.drawable.ic_delete);
			progressDialog.makeNotCancelable();
			progressDialog.disableCanceledOnTouchOutside();
			progressDialog.setNegativeButton(this.context.getString(R.string.run_in_background), new SingleDeleteBackgroundListener(this));
			progressDialog.show();
			new SingleDeleteThread(this).start();
		}
	}
}
