/*
 * Worker for CopyTask's multi mode. It copies owner.files one by one into the destination and
 * checks cancelled before each file. It talks back only through owner.handler: messages 2 and 1
 * for each file, then one message 3 at the end.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;

/**
 * Copies every file into owner.source, which holds the destination directory in multi mode.
 */
final class MultiCopyThread extends Thread {
	final CopyTask owner;

	MultiCopyThread(CopyTask copyTask) {
		super();
		owner = copyTask;
	}

	@Override 
	public final void run() {
		// Gives this thread a Looper for code it calls that needs one; loop is never run, so no
		// messages are handled here.
		Looper.prepare();
		boolean success = true;
		File target;
		for (File file : owner.files) {
			if (owner.cancelled) {
				Log.i("CopyFile", "Cancelled copying over files");
				break;
			}
			// The file name is kept: "/a/x.txt" copied to source "/b" targets "/b/x.txt".
			target = new File(owner.source, file.getName());
			// Without overwrite, getUniqueCopyFile picks an unused name instead of replacing an
			// existing file.
			if (!owner.overwrite)
				target = com.valdaza.file.manager.files.FileUtils.getUniqueCopyFile(target.getAbsolutePath(), "Copy");

			// Message 2 carries this file's result; one failed copy makes the finish message a
			// failure.
			boolean copied = owner.copyFile(file, target);
			success = copied && success;

			// The result goes first, then the progress text, so each file's outcome is reported
			// before its progress step.
			Message msg = owner.handler.obtainMessage(2);
			Bundle data = new Bundle();
			data.putString("path", target.getAbsolutePath());
			data.putBoolean("result", copied);
			msg.setData(data);
			msg.setTarget(owner.handler);
			msg.sendToTarget();

			msg = owner.handler.obtainMessage(1);
			data = new Bundle();
			data.putString("message", file.getName());
			msg.setData(data);
			msg.setTarget(owner.handler);
			msg.sendToTarget();
		}

		// Also sent after a cancel. With an empty array the result stays true.
		Message msg = owner.handler.obtainMessage(3);
		Bundle data = new Bundle();
		data.putBoolean("result", success);
		msg.setData(data);
		msg.setTarget(owner.handler);
		msg.sendToTarget();
	}
}
