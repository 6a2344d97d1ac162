/*
 * Handles the user's pick in the archive action list. It dismisses the list, shows a
 * non-cancelable spinner and stores it in the owner so ArchiveHandler can close it later. It then
 * starts a worker thread for the chosen action.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;

import com.valdaza.R;
import com.valdaza.dialog.SpinnerDialogBuilder;

final class ArchiveChoiceListener implements DialogInterface.OnClickListener {
	
	final ArchiveActionDialog owner;
	
	ArchiveChoiceListener(ArchiveActionDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Position 0 starts ExtractAndOpenThread and position 1 starts ExtractToStorageThread. Any
		// other position only dismisses the list.
		if (which == 0) {
			owner.progressDialog = new SpinnerDialogBuilder(owner.context, owner.theme)
			.setTitle(R.string.l_progress_title)
			.setMessage(owner.context.getString(R.string.l_extract_msg, owner.entryName))
			.showProgress()
			.makeNotCancelable()
			.disableCanceledOnTouchOutside();
			owner.progressDialog.show();
			new ExtractAndOpenThread(this).start();
		} else if (which == 1) {
			owner.progressDialog = new SpinnerDialogBuilder(owner.context, owner.theme)
			.setTitle(R.string.l_progress_title)
			.setMessage(owner.context.getString(R.string.l_extract_msg, owner.entryName))
			.showProgress()
			.makeNotCancelable()
			.disableCanceledOnTouchOutside();
			owner.progressDialog.show();
			new ExtractToStorageThread(this).start();
		}
	}

}
