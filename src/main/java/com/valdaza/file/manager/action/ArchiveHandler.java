/*
 * Receives messages from the archive worker threads on the looper where the owning
 * ArchiveActionDialog was created, so opening files, dialogs and toasts all run there. The message
 * code picks the reaction: 0 opens an extracted file, 1 closes the spinner, 2 reports success, 3
 * shows a failure toast, and any other code is ignored.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.R;
import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.BitmapUtils;
import com.valdaza.file.manager.files.FileTypes;
import com.valdaza.file.manager.files.FileUtils;

import java.io.File;

final class ArchiveHandler extends Handler {
	
	final ArchiveActionDialog owner;
	
	ArchiveHandler(ArchiveActionDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
        	// The path arrives in the bundle under "path". The type is the file name's extension
        	// and the category is looked up from that type, so FileOpener gets a fully described
        	// item.
        	String path = msg.getData().getString("path");
        	File file = new File(path);
			FileItem entry = new FileItem();
			entry.setPath(file.getAbsolutePath());
			entry.setFile(file);
			entry.setName(file.getName());
			entry.setType(FileUtils.getExtension(file.getName()));
			entry.setFileType(FileTypes.getCategory(entry.getType()));
			entry.setIcon(BitmapUtils.getFileIcon(owner.context, file));
        	FileOpener fileOpener = new FileOpener(owner.context);
        	fileOpener.open(entry);
			break;
		case 1:
			// progressDialog is null until a choice has started a spinner, so the dismiss is
			// guarded.
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			break;
		case 2:
			new FormDialogBuilder(owner.context, owner.theme)
			.setTitle(R.string.l_dialog_title_success_operation)
			.setMessage(owner.context.getString(R.string.l_dialog_message_success_extract_tmp, AppConstants.extractedDir))
			.setPositiveButton(R.string.l_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
			break;
		case 3:
			Toast.makeText(owner.context, R.string.l_failed_extract_data, Toast.LENGTH_LONG).show();
			break;
		}
	}

}
