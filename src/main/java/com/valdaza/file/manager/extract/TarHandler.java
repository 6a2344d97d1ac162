/*
 * Runs on the Looper of the thread that built the TarExtractTask and maps its codes. Code 0
 * advances the progress dialog with an entry name, 1 adds a created directory to the file list, 2
 * shows a cancel toast, 3 a failure dialog and 4 calls finish.
 */
package com.valdaza.file.manager.extract;

import com.valdaza.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

final class TarHandler extends Handler {
	final TarExtractTask task;

	TarHandler(TarExtractTask tarExtractTask) {
		task = tarExtractTask;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			String text = msg.getData().getString("msg");
			// The worker sends every step before its code 4 on the same handler, so steps are
			// always handled before finish dismisses the dialog.
			task.progressDialog.updateProgressWithMessage(text);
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
			new FormDialogBuilder(task.context,
					UiUtils.getDialogTheme())
					.setTitle(task.context.getString(R.string.extract_failed_title))
					.setIcon(R.drawable.ic_archive)
					.setMessage(task.context.getString(R.string.extract_failed,
									task.archive.getName()))
					.setPositiveButton(R.string.button_ok,
							new TarDismissListener(
									this)).show();
			break;

		case 4:
			task.finish();
			break;

		default:
			break;
		}
	}

}
