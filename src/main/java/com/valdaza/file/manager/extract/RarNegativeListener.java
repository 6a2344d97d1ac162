package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class RarNegativeListener implements DialogInterface.OnClickListener {
	final RarExtractTask this$0;

	RarNegativeListener(RarExtractTask rarExtractTask) {
		this$0 = rarExtractTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel: the root fallback is skipped and run() reports the cancel (what 2).
		this$0.hasError = true;
		dialog.dismiss();
	}
}
