package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class TarDismissListener implements DialogInterface.OnClickListener {
	final TarHandler this$0;

	TarDismissListener(TarHandler tarHandler) {
		this$0 = tarHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
