/*
 * Carries progress and results from a ZipExtractTask worker back to the looper where that task was
 * built, so the progress dialog, file list, toasts and dialogs are only touched there. Messages
 * are handled in the order the worker sends them. run sends a cancel or failure message before
 * FINISHED_EXTRACTING, so that report is handled before onFinished closes the progress dialog.
 */
package com.valdaza.file.manager.extract;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.R;
import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

final class ExtractHandler extends Handler {
	
	static final int UPDATE_PROGRESS_DIALOG = 0;
	static final int ADD_FILE_TO_LIST = 1;
	static final int EXTRACTION_CANCELLED = 2;
	static final int EXTRACTION_FAILED = 3;
	static final int FINISHED_EXTRACTING = 4;
	
	final ZipExtractTask task;
	
	ExtractHandler(ZipExtractTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case UPDATE_PROGRESS_DIALOG:
			String message = msg.getData().getString("msg");
			task.progressDialog.updateProgressWithMessage(message);
			break;
		case ADD_FILE_TO_LIST:
			// When fileList is null, new paths are simply not added to any list.
			if (task.fileList != null) {
				String path = msg.getData().getString("path");
				task.fileList.addFileToList(path);
			}
			break;
		case EXTRACTION_CANCELLED:
			Toast.makeText(task.context, task.context.getString(R.string.l_failed_to_extract, task.archive.getName()), Toast.LENGTH_LONG).show();
			break;
		case EXTRACTION_FAILED:
			new FormDialogBuilder(task.context, UiUtils.getDialogTheme())
			.setTitle(task.context.getString(R.string.l_de_failed_title))
			.setIcon(R.drawable.f_zip)
			.setMessage(task.context.getString(R.string.l_extract_failed, task.archive.getName()))
			.setPositiveButton(R.string.l_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
			break;
		case FINISHED_EXTRACTING:
			task.onFinished();
			break;
		}
	}

}
