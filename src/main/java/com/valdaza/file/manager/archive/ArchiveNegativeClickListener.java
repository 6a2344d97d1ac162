/*
 * Negative button of an ArchiveCreator's dialog, acting directly on that creator's flags.
 */
package com.valdaza.file.manager.archive;

import android.content.DialogInterface;

final class ArchiveNegativeClickListener implements DialogInterface.OnClickListener {
	
	final ArchiveCreator	archive;
	
	ArchiveNegativeClickListener(ArchiveCreator archive) {
		this.archive = archive;
	}
	
	/**
	 * Cancel: the writer stops before its next source file.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Both flags are set before the dialog closes; the positive listener sets only
		// dialogDismissed.
		archive.cancelled = true;
		archive.dialogDismissed = true;
		dialog.dismiss();
	}
	
}
