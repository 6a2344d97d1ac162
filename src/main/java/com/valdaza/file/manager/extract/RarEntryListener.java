/*
 * Turns each entry that RarUtil.extract reports into a what-0 message on the task's handler,
 * carrying the entry's file name so the progress dialog shows it and advances one step.
 */
package com.valdaza.file.manager.extract;

import android.os.Bundle;
import android.os.Message;

import com.valdaza.file.manager.archive.rar.ArchiveEntryListener;

import java.io.File;

final class RarEntryListener implements ArchiveEntryListener {
	final RarExtractTask task;

	RarEntryListener(RarExtractTask rarExtractTask) {
		task = rarExtractTask;
	}

	@Override
	public final void onEntry(File entry) {
		// No step is sent in the background or after finish has dismissed the dialog.
		if (!task.silent && !task.dialogDismissed) {
			Message msg = task.handler.obtainMessage(0);
			Bundle bundle = new Bundle();
			bundle.putString("msg", new File("/" + entry.getName()).getName());
			msg.setData(bundle);
			msg.setTarget(task.handler);
			msg.sendToTarget();
		}
	}
}
