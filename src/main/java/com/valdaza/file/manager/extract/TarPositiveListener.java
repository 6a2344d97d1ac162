package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class TarPositiveListener implements DialogInterface.OnClickListener {
	final TarExtractTask this$0;

	TarPositiveListener(TarExtractTask tarExtractTask) {
		this$0 = tarExtractTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Background: the work goes on without progress steps and ends in a notification.
		this$0.silent = true;
		dialog.dismiss();
	}
}
