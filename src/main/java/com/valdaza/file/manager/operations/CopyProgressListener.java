/*
 * Feeds FileUtils.copyRecursively progress to the UI: each copied source file becomes a what-0
 * message carrying its name, which CopyHandler shows on the progress dialog.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Message;

import java.io.File;

final class CopyProgressListener implements com.valdaza.file.manager.files.FileCopyListener {
	final CopyTask owner;

	CopyProgressListener(CopyTask copyTask) {
		owner = copyTask;
	}

	@Override
	public final void onFileCopied(File source) {
		// No messages are posted once the task has been sent to the background.
		if (!owner.progressHidden) {
			Message msg = owner.handler.obtainMessage(0);
			Bundle data = new Bundle();
			data.putString("message", source.getName());
			msg.setData(data);
			msg.setTarget(owner.handler);
			msg.sendToTarget();
		}
	}
}
