/*
 * Performs a single copy off the UI thread, then posts two messages to CopyHandler in order: what
 * 2 with the target path and result for the copy listener, then what 3 to finish.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

final class SingleCopyThread extends Thread {
	final CopyTask owner;

	SingleCopyThread(CopyTask copyTask) {
		super();
		owner = copyTask;
	}

	@Override 
	public final void run() {
		Looper.prepare();
		final boolean success = owner.copyFile(owner.source, owner.target);
		Message msg = owner.handler.obtainMessage(2);
		Bundle data = new Bundle();
		data.putString("path", owner.target.getAbsolutePath());
		data.putBoolean("result", success);
		msg.setData(data);
		msg.setTarget(owner.handler);
		msg.sendToTarget();
		msg = owner.handler.obtainMessage(3);
		data = new Bundle();
		data.putBoolean("result", success);
		msg.setData(data);
		msg.setTarget(owner.handler);
		msg.sendToTarget();
	}
}
