/*
 * Deletes one file, owner.file, on its own thread through DeleteDialog.delete. It posts the
 * boolean outcome to the owner's handler under the key "result" and sends no what=1 progress
 * messages.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

final class SingleDeleteThread extends Thread {
	final DeleteDialog owner;

	SingleDeleteThread(DeleteDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void run() {
		// Gives this worker thread a Looper for code that needs one; loop() is never run here.
		Looper.prepare();
		boolean result = owner.delete(owner.file);
		// Exactly one what=3 message, carrying the single file's result.
		Message resultMsg = owner.handler.obtainMessage(3);
		Bundle resultData = new Bundle();
		resultData.putBoolean("result", result);
		resultMsg.setData(resultData);
		resultMsg.setTarget(owner.handler);
		resultMsg.sendToTarget();
	}
}
