/*
 * Shows the outcome of a script run when CommandThread posts message 0. If the user chose to run
 * it in the background, the progress dialog is already gone and a notification is posted instead.
 * Otherwise the spinner is dismissed and a dialog lists the exit code, stdout and stderr.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.valdaza.R;
import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

import java.util.Random;

final class ResultHandler extends Handler {
	
	final ScriptRunDialog owner;
	
	ResultHandler(ScriptRunDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The notification id is a random value from 0 to 999, and a notification posted with
			// an id already in use replaces the earlier one.
			int id = new Random().nextInt(1000);
			if (!owner.cancelled) {
				owner.progressDialog.dismiss();
				String header = owner.context.getString(R.string.l_program_result);
				String exit = "exit value: " + owner.shellResult.exitCode;
				String stdout = "stdout: \n" + owner.shellResult.output;
				String stderr = "stderr: \n" + owner.shellResult.error;
				new FormDialogBuilder(owner.context, owner.theme)
				.setTitle(R.string.l_script_finished)
				.setMessage(header + "\n\n" + exit + "\n\n" + stdout + "\n\n" + stderr)
				.setPositiveButton(R.string.l_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
			} else {
				UiUtils.showNotification(owner.context, R.drawable.ic_notification, owner.context.getString(R.string.l_script_cancelled), owner.context.getString(R.string.l_script_cancelled), owner.context.getString(R.string.l_ran_sh_cancelled, owner.file.getName()), id);
			}
			break;
		}
	}

}
