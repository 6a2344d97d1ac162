package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class RarDismissListener implements DialogInterface.OnClickListener {
	final RarHandler this$0;

	RarDismissListener(RarHandler rarHandler) {
		this$0 = rarHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
