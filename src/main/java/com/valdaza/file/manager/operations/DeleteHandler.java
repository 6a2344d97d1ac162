/*
 * Carries messages from delete worker threads to the DeleteDialog on the looper of the thread that
 * built the handler. What 0 sets the text, 1 steps progress, 2 reports one file's result and 3
 * finishes.
 */
package com.valdaza.file.manager.operations;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DeleteHandler extends Handler {
	final DeleteDialog owner;

	DeleteHandler(DeleteDialog deleteDialog) {
		owner = deleteDialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		String message;
		switch (msg.what) {
			case 0:
				// Text goes to whichever dialog is in use, and only while that dialog is still
				// showing and the task is neither cancelled nor finished.
				if (owner.multiple) {
					if (!owner.cancelled && !owner.finished && owner.progressBuilder != null
							&& owner.progressBuilder.getDialog().isShowing()) {
						message = msg.getData().getString("message");
						owner.progressBuilder.setProgressMessage(message);
					}
					break;
				}
				if (!owner.cancelled && !owner.finished && owner.progressDialog != null
						&& owner.progressDialog.getDialog().isShowing()) {
					message = msg.getData().getString("message");
					owner.progressDialog.setMessageView(message);
				}
				break;

			// A progress step is dropped once the dialog has finished or been cancelled.
			case 1:
				if (owner.finished)
					break;
				message = msg.getData().getString("message");
				if (owner.progressBuilder != null && !owner.cancelled)
					owner.progressBuilder.updateProgressWithMessage(message);
				break;

			case 2:
				// Per-file results need a callback; without one they are dropped, which does not
				// affect the final message.
				if (owner.callback == null)
					break;
				boolean deleted = msg.getData().getBoolean("result");
				String path = msg.getData().getString("path");
				File file = new File(path);
				owner.callback.onDeleteResult(deleted, file);
				break;

			case 3:
				// finish is called even after a cancel, since the worker still sends what 3 when
				// it stops early.
				boolean result = msg.getData().getBoolean("result");
				owner.finish(result);
				break;
				
			default:
				break;
		}
	}
}
