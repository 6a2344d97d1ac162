/*
 * Starts the script run once the user confirms. It dismisses the confirmation, shows a
 * non-cancelable progress dialog stored in the owner, and starts CommandThread.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;

import com.valdaza.R;
import com.valdaza.dialog.SpinnerDialogBuilder;

final class RunCommandClickListener implements DialogInterface.OnClickListener {
	
	final ScriptRunDialog owner;
	
	RunCommandClickListener(ScriptRunDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.progressDialog = new SpinnerDialogBuilder(owner.context, owner.theme)
				.setTitle(R.string.l_progress_title)
				.showProgress()
				.setMessage(R.string.l_progress_message_run_file)
				.makeNotCancelable()
				.disableCanceledOnTouchOutside()
				.setPositiveButton(R.string.l_run_in_background, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The command keeps running after this. The flag only makes ResultHandler
						// post a notification instead of showing the result dialog.
						owner.cancelled = true;
					}
				});
		owner.progressDialog.show();	
		new CommandThread(this).start();
	}

}
