package com.valdaza.file.manager.extract;

import android.content.DialogInterface;

final class RarPositiveListener implements DialogInterface.OnClickListener {
	final RarExtractTask this$0;

	RarPositiveListener(RarExtractTask rarExtractTask) {
		this$0 = rarExtractTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Background: no more progress steps, and finish shows a notification.
		this$0.interrupted = true;
		dialog.dismiss();
	}
}
