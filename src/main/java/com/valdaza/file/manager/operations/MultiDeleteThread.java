/*
 * Worker for deleting several files. delete is called before the &&, so every file is attempted
 * even after an earlier failure. Only owner.handler carries results back.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * Handles owner.files in order. It posts what=1 with each file name, then one what=3 at the end.
 */
final class MultiDeleteThread extends Thread {
	final DeleteDialog owner;

	MultiDeleteThread(DeleteDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void run() {
		// Prepares a Looper for this thread but never loops, so no messages are handled on it.
		Looper.prepare();
		boolean result = true;
		for (File file : owner.files) {
			// Abort is checked before each file, so an abort stops at the next file. The final
			// what=3 is still sent.
			if (owner.cancelled)
				break;
			// One failed deletion makes the final message a failure.
			result = owner.delete(file) && result;
			Message updateMsg = owner.handler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putString("message", file.getName());
			updateMsg.setData(data);
			updateMsg.setTarget(owner.handler);
			updateMsg.sendToTarget();
		}
		// With no files, or a cancel before the first one, the result stays true.
		Message resultMsg = owner.handler.obtainMessage(3);
		Bundle resultData = new Bundle();
		resultData.putBoolean("result", result);
		resultMsg.setData(resultData);
		resultMsg.setTarget(owner.handler);
		resultMsg.sendToTarget();
	}
}
