/*
 * Open button of the script dialog: it closes the dialog and hands owner.file to a new FileOpener
 * on owner.context, instead of running the script.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;

final class ScriptOpenClickListener implements DialogInterface.OnClickListener {
	
	final ScriptRunDialog owner;
	
	ScriptOpenClickListener(ScriptRunDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FileOpener fileOpener = new FileOpener(owner.context);
		fileOpener.open(owner.file);
	}

}
