package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class TarNegativeListener implements DialogInterface.OnClickListener {
	final TarExtractTask this$0;

	TarNegativeListener(TarExtractTask tarExtractTask) {
		this$0 = tarExtractTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Cancel: the worker stops before its next entry.
		this$0.aborted = true;
		dialog.dismiss();
	}
}
