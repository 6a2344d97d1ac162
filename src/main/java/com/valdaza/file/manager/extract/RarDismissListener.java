/*
 * A dialog button listener that only closes the dialog; a click leaves the RarHandler it holds
 * unchanged.
 */
package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class RarDismissListener implements DialogInterface.OnClickListener {
	final RarHandler handler;

	RarDismissListener(RarHandler rarHandler) {
		handler = rarHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
