/*
 * Copies one file or directory, or several files, showing a progress dialog while a worker thread
 * copies and CopyHandler relays its messages back. startCopy picks the dialog and thread from the
 * multiple flag; the threads call copyFile, which tries the plain file APIs first and then falls
 * back to a remount and DirectoryUtil.copy. The cancel and background listeners set flags that the
 * handler and threads read, and finish closes the dialogs and reports through a toast or a
 * notification.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.valdaza.dialog.ProgressDialogBuilder;
import com.valdaza.dialog.SpinnerDialogBuilder;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.Remounter;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public final class CopyTask {

	private Context context;
	/**
	 * The single-file constructor puts the source here; the File[] constructor puts the
	 * destination here and leaves target null.
	 */
	File source;
	File target;
	File[] files;
	private String permissions;
	/**
	 * Set by CopyCancelListener when the user cancels a multi-file copy.
	 */
	boolean cancelled;
	boolean overwrite;
	/**
	 * Set together with inBackground; CopyHandler and CopyProgressListener stop posting to the
	 * dialog once it is true.
	 */
	boolean progressHidden;
	boolean inBackground;
	/**
	 * Read once at construction, so both dialog kinds share this theme.
	 */
	private int theme = UiUtils.getDialogTheme();
	ProgressDialogBuilder progressBuilder;
	SpinnerDialogBuilder progressDialog;
	CopyListener copyListener;
	/**
	 * Built with the task, so it runs on the constructing thread, where its dialog updates and
	 * toasts take place.
	 */
	Handler handler = new CopyHandler(this);
	private FinishListener finishListener;
	/**
	 * True only from the File[] constructor; it chooses the progress bar over the spinner and the
	 * plural messages in finish.
	 */
	boolean multiple = false;

	public CopyTask(Context context, File source, File target) {
		super();
		this.context = context;
		this.source = source;
		this.target = target;
	}

	public CopyTask(Context context, File[] files, File target) {
		super();
		this.multiple = true;
		this.context = context;
		this.files = files;
		this.source = target;
	}
	
	public final void setOverwrite() {
		this.overwrite = true;
	}

	public final void setCopyListener(CopyListener copyListener) {
		this.copyListener = copyListener;
	}
	
	public final void setFinishListener(FinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public final void setPermissions(String permissions) {
		this.permissions = permissions;
	}

	/**
	 * Dialogs are dismissed and the finish listener is told before the outcome is shown, whether
	 * or not the copy succeeded.
	 */
	public final void finish(boolean success) {
		if (this.progressDialog != null)
			this.progressDialog.dismiss();
		if (this.progressBuilder != null)
			this.progressBuilder.dismiss();
		if (this.finishListener != null)
			finishListener.onFinish();
		if (success) {
			if (this.multiple) {
				if (this.inBackground) {
					// The id is a random number from 0 to 999, so a later notification usually
					// does not replace an earlier one.
					UiUtils.showNotification(
							this.context,
							R.drawable.ic_notification,
							this.context.getString(R.string.copy_finished),
							this.context.getString(R.string.copy_finished),
							this.context.getString(R.string.files_copied),
							new Random().nextInt(1000));
				} else {
					Toast.makeText(this.context, R.string.files_copied, Toast.LENGTH_LONG).show();
				}
			} else if (this.inBackground) {
				UiUtils.showNotification(
						this.context,
						R.drawable.ic_notification,
						this.context.getString(R.string.copy_finished),
						this.context.getString(R.string.copy_finished),
						this.context.getString(R.string.file_copied, this.target.getName()),
						new Random().nextInt(1000));
			} else {
				// The single-file message names the target, which is set only by the single-file
				// constructor.
				Toast.makeText(this.context, this.context.getString(R.string.file_copied, this.target.getName()), Toast.LENGTH_LONG).show();
			}
		} else {
			// A failure always gets a toast, even when the task runs in the background.
			Toast.makeText(this.context, this.context.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The plain copy runs only when the source is readable and the target's parent writable;
	 * directories are copied recursively with per-file progress messages. Any failure, including a
	 * caught exception, falls through to a read-write remount of the target and
	 * DirectoryUtil.copy. The permissions string, if set, is applied to the target whatever the
	 * outcome.
	 */
	public final boolean copyFile(File source, File target) {
		boolean success = false;
		if (FileUtils.isReadable(source.getAbsolutePath()) && FileUtils.canWriteTo(target.getParent())) {
			if (source.isDirectory()) {
				try {
					FileUtils.copyRecursively(source, target, new CopyProgressListener(this));
					success = true;
				} catch (IOException e) {
				} catch (Exception e) {
				}
			} else success = FileUtils.copyFile(source, target);
		}
		if (!success) {
			Remounter.remount(target.getAbsolutePath(), "rw");
			success = DirectoryUtil.copy(source, target);
		}
		if (this.permissions != null)
			DirectoryUtil.setMode(target.getAbsolutePath(), this.permissions);

		return success;
	}

	/**
	 * Shows the dialog before starting the worker thread, so the handler always has a dialog to
	 * update.
	 */
	public final void startCopy() {
		if (this.multiple) {
			// The bar's maximum is the number of files; Cancel sits on the positive button,
			// run-in-background on the negative, and the dialog cannot be cancelled or closed by
			// an outside touch.
			this.progressBuilder = new ProgressDialogBuilder(this.context, this.theme)
			.setTitleResource(R.string.please_wait)
			.setSubMessageResource(R.string.copying_files)
			.showProgressBar()
			.disableCancelable()
			.disableCanceledOnTouchOutside()
			.setMaxProgressAndMessage(files.length, "")
			.setPositiveButton(this.context.getString(R.string.cancel), new CopyCancelListener(this))
			.setNegativeButton(this.context.getString(R.string.run_in_background), new BackgroundDismissListener(this));
			this.progressBuilder.show();
			new MultiCopyThread(this).start();
		} else {
			// A single copy gets a spinner with no cancel button, only run-in-background.
			this.progressDialog = new SpinnerDialogBuilder(this.context, this.theme)
			.setTitle(R.string.please_wait)
			.setMessage(R.string.copying_files)
			.showProgress()
			.setIcon(R.drawable.ic_copy)
			.makeNotCancelable()
			.disableCanceledOnTouchOutside()
			.setNegativeButton(R.string.run_in_background, new BackgroundDismissListener(this));
			this.progressDialog.show();
			new SingleCopyThread(this).start();
		}
	}
}
