package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class CopyCancelListener implements android.content.DialogInterface.OnClickListener {
	final CopyTask owner;

	CopyCancelListener(CopyTask copyTask) {
		owner = copyTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// MultiCopyThread checks this before each file, so the file currently copying still
		// completes.
		owner.cancelled = true;
		dialog.dismiss();
	}
}
