/*
 * Runs on the Looper of the thread that built the task and turns its codes into UI. Code 0
 * advances the dialog, 1 adds the new destination to the file list, 2 shows a cancel toast, 3 a
 * failure dialog and 4 calls finish.
 */
package com.valdaza.file.manager.extract;

import com.valdaza.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

final class RarHandler extends Handler {
	final RarExtractTask task;

	RarHandler(RarExtractTask rarExtractTask) {
		task = rarExtractTask;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String message;
			// dialogDismissed is set in finish; once it is set, late steps leave the dismissed
			// dialog alone.
			if (!task.dialogDismissed) {
				message = msg.getData().getString("msg");
				task.progressDialog.updateProgressWithMessage(message);
			}
			break;

		case 1:
			String path = msg.getData().getString("path");
			task.fileList.addFileToList(path);
			break;

		case 2:
			Toast.makeText(task.context,
					task.context.getString(R.string.extract_cancelled, task.archive.getName()), Toast.LENGTH_LONG)
					.show();
			break;

		case 3:
			// The next message, code 4, dismisses only the progress dialog, so this dialog stays
			// open until OK is pressed.
			new FormDialogBuilder(task.context,
					UiUtils.getDialogTheme())
					.setTitle(task.context.getString(R.string.extract_failed_title))
					.setIcon(R.drawable.ic_archive)
					.setMessage(task.context.getString(R.string.extract_failed, 
									task.archive.getName()))
					.setPositiveButton(R.string.button_ok,
							new RarDismissListener(this))
					.show();
			break;

		case 4:
			task.finish();
			break;

		default:
			break;
		}
	}

}
