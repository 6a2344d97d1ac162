package com.valdaza.file.manager.extract;

import com.valdaza.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

final class TarHandler extends Handler {
	final TarExtractTask this$0;

	TarHandler(TarExtractTask tarExtractTask) {
		this$0 = tarExtractTask;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Handles what 0 progress step, 1 new folder, 2 aborted, 3 failed and 4 finish, on this
		// handler's looper.
		switch (msg.what) {

		case 0: // '\0'
			String text = msg.getData().getString("msg");
			// Unlike the RAR handler there is no cancel check here; the worker sends steps only
			// while silent is false.
			this$0.progressDialog.updateProgressWithMessage(text);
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
							new TarDismissListener(
									this)).show3();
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
