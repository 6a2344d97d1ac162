/*
 * Turns each deletion result into messages for the owning dialog's handler, so the owner reacts on
 * that handler's thread rather than the caller's. Every result posts what 0 with the file's name;
 * only a success also posts what 2 with the result flag and the absolute path.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.File;

final class DeleteResultHandler implements DeleteCallback {
	final DeleteDialog owner;

	DeleteResultHandler(DeleteDialog deleteDialog) {
		this.owner = deleteDialog;
	}

	@Override
	public final void onDeleteResult(boolean result, File deletedFile) {
		Log.i("DeleteFile", "OnDelete " + result);
		Message updateMsg = owner.handler.obtainMessage(0);
		Bundle data = new Bundle();
		data.putString("message", deletedFile.getName());
		updateMsg.setData(data);
		updateMsg.setTarget(owner.handler);
		updateMsg.sendToTarget();
		if (result) {
			Message removeMsg = owner.handler.obtainMessage(2);
			Bundle removeData = new Bundle();
			removeData.putBoolean("result", result);
			removeData.putString("path", deletedFile.getAbsolutePath());
			removeMsg.setData(removeData);
			removeMsg.setTarget(owner.handler);
			removeMsg.sendToTarget();
		}
	}
}
