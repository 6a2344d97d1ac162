/*
 * Turns messages from the copy worker threads into UI work, keyed by msg.what. 0 puts the current
 * file name on whichever dialog the task uses, 1 advances the multi-file progress bar, 2 hands one
 * result to the copy listener, and 3 ends the task through finish. The no-argument Handler
 * constructor binds it to the looper of the thread that builds the CopyTask.
 */
package com.valdaza.file.manager.operations;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class CopyHandler extends Handler {
	final CopyTask owner;

	CopyHandler(CopyTask copyTask) {
		super();
		owner = copyTask;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Copying message
			if (owner.multiple) {
				if (!owner.progressHidden && owner.progressBuilder != null) {
					// The dialog is touched only while it is showing, so a name that arrives after
					// dismissal is dropped.
					if (owner.progressBuilder.getDialog().isShowing()) {
						String message = msg.getData().getString("message");
						owner.progressBuilder.setProgressMessage(message);
					}
				}
			} else {
				if (!owner.progressHidden && owner.progressDialog != null) {
					if (owner.progressDialog.getDialog().isShowing()) {
						String message = msg.getData().getString("message");
						owner.progressDialog.setMessageView(message);
					}
				}
			}
			break;
		case 1:
			// Update Progress
			String message = msg.getData().getString("message");
			// Only the multi-file progress bar counts steps; the single-copy spinner has no
			// progress to advance.
			if (owner.progressBuilder != null && !owner.progressHidden) {
				owner.progressBuilder.updateProgressWithMessage(message);
			}
			break;
		case 2:
			// Update copied files
			if (owner.copyListener != null) {
				final boolean success = msg.getData().getBoolean("result");
				final String path = msg.getData().getString("path");
				final File copied = new File(path);
				owner.copyListener.onCopyResult(success, copied);
			}
			break;
		case 3:
			// Finish
			final boolean success = msg.getData().getBoolean("result");
			// SingleCopyThread sends this straight after message 2, so the listener hears the
			// result before the dialogs close.
			owner.finish(success);
			break;
		}
	}
}
