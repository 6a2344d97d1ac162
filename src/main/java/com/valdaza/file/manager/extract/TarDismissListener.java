/*
 * A dialog button listener that only closes the dialog; a click leaves the TarHandler it holds
 * unchanged.
 */
package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class TarDismissListener implements DialogInterface.OnClickListener {
	final TarHandler handler;

	TarDismissListener(TarHandler tarHandler) {
		handler = tarHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
