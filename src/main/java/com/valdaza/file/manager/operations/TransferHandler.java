/*
 * Applies a transfer's messages, keyed by what, on the thread that owns this handler. 0 sets the
 * text of the progress dialog that matches the mode, if it is showing and not hidden. 1 advances
 * the multi-file bar with a message unless the dialog is hidden. 2 rebuilds the source and
 * destination files from the paths move() stored and passes them to the listener, if one is set. 3
 * ends the task through onFinished with the stored result.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class TransferHandler extends Handler {
	final FileTransferTask owner;

	TransferHandler(FileTransferTask task) {
		owner = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle data;
		switch (msg.what) {
		case 0:
			if (owner.multipleFiles) {
				if (!owner.dialogHidden
						&& owner.progressMulti != null
						&& owner.progressMulti.getDialog().isShowing()) {
					String message = msg.getData().getString("message");
					owner.progressMulti.setProgressMessage(message);
				}
			} else if (!owner.dialogHidden
					&& owner.progressSingle != null
					&& owner.progressSingle.getDialog().isShowing()) {
				String message = msg.getData().getString("message");
				owner.progressSingle.setMessageView(message);
			}
			break;
		case 1:
			String fileMessage = msg.getData().getString("message");
			if (owner.progressMulti != null && !owner.dialogHidden) {
				owner.progressMulti.updateProgressWithMessage(fileMessage);
			}
			break;
		case 2:
			if (owner.listener != null) {
				data = msg.getData();
				boolean result = data.getBoolean("result");
				File sourceFile = new File(data.getString("sr_file"));
				File destFile = new File(data.getString("dt_file"));
				owner.listener.onFinished(owner, result, sourceFile, destFile);
			}
			break;
		case 3:
			data = msg.getData();
			boolean result = data.getBoolean("result");
			owner.onFinished(result);
			break;
		}
	}
}
