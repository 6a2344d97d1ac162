/*
 * Turns the worker's messages into work on the creator's looper: what 0 advances the dialog with
 * the file name unless it was dismissed, and what 1 calls finish.
 */
package com.valdaza.file.manager.archive;

import android.os.Handler;
import android.os.Message;

final class ArchiveHandler extends Handler {
	
	final ArchiveCreator	archive;
	
	ArchiveHandler(ArchiveCreator archive) {
		super();
		this.archive = archive;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String message = msg.getData().getString("message");
			if (archive.progressDialog != null && !archive.dialogDismissed)
				archive.progressDialog.updateProgressWithMessage(message);
			break;
		case 1:
			archive.finish();
			break;
		}
	}
	
}
