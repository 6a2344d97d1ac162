package com.valdaza.file.manager.extract;

import com.valdaza.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

final class RarHandler extends Handler {
	final RarExtractTask this$0;

	RarHandler(RarExtractTask rarExtractTask) {
		this$0 = rarExtractTask;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Handles what 0 progress step, 1 new folder, 2 cancelled, 3 failed and 4 finish, on this
		// handler's looper.
		switch (msg.what) {
		case 0: // '\0'
			String message;
			// cancelled is set in finish; once it is set, late steps leave the dismissed dialog
			// alone.
			if (!this$0.cancelled) {
				message = msg.getData().getString("msg");
				this$0.progressDialog.updateProgressWithMessage(message);
			}
			break;

		case 1: // '\001'
			String path = msg.getData().getString("path");
			this$0.listener.addFileToList(path);
			break;

		case 2: // '\002'
			Toast.makeText(this$0.context,
					this$0.context.getString(R.string.extract_cancelled, this$0.archive.getName()), Toast.LENGTH_LONG)
					.show();
			break;

		case 3: // '\003'
			new FormDialogBuilder(this$0.context,
					UiUtils.getLayoutFlag())
					.setTitle(this$0.context.getString(R.string.extract_failed_title))
					.setIcon(R.drawable.ic_archive)
					.setMessage(this$0.context.getString(R.string.extract_failed, 
									this$0.archive.getName()))
					.setPositiveButton(R.string.button_ok,
							new RarDismissListener(this))
					.show3();
			break;

		case 4: // '\004'
			this$0.finish();
			break;

		default:
			break;
		}
		return;
	}

}
