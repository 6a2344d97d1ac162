package com.valdaza.file.manager.operations;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DeleteHandler extends Handler {
	final DeleteDialog this$0;

	DeleteHandler(DeleteDialog delete) {
		this$0 = delete;
	}

	@Override
	public final void handleMessage(Message msg) {
		String message;
		switch (msg.what) {
			case 0: // '\0'
				// Text goes to whichever dialog is in use, and only while that dialog is still
				// showing and the task is neither cancelled nor finished.
				if (this$0.multiple) {
					if (!this$0.cancelled && !this$0.finished && this$0.progressBuilder != null
							&& this$0.progressBuilder.getDialog().isShowing()) {
						message = msg.getData().getString("message");
						this$0.progressBuilder.setProgressMessage(message);
					}
					break;
				}
				if (!this$0.cancelled && !this$0.finished && this$0.progressDialog != null
						&& this$0.progressDialog.getDialog().isShowing()) {
					message = msg.getData().getString("message");
					this$0.progressDialog.setMessageView(message);
				}
				break;

			case 1: // '\001'
				if (this$0.finished)
					break;
				message = msg.getData().getString("message");
				if (this$0.progressBuilder != null && !this$0.cancelled)
					this$0.progressBuilder.updateProgressWithMessage(message);
				break;

			case 2: // '\002'
				if (this$0.callback == null)
					break;
				boolean deleted = msg.getData().getBoolean("result");
				String path = msg.getData().getString("path");
				File file = new File(path);
				this$0.callback.onDeleteResult(deleted, file);
				break;

			case 3: // '\003'
				boolean result = msg.getData().getBoolean("result");
				this$0.finish(result);
				break;
				
			default:
				break;
		}
		return;
	}
}
