/*
 * Positive button of an ArchiveCreator's dialog; unlike the negative one it never touches
 * cancelled.
 */
package com.valdaza.file.manager.archive;

import android.content.DialogInterface;

final class ArchivePositiveClickListener implements DialogInterface.OnClickListener {
	
	final ArchiveCreator	archive;
	
	ArchivePositiveClickListener(ArchiveCreator archive) {
		this.archive = archive;
	}
	
	/**
	 * Background: the dialog goes away and the work goes on.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only dialogDismissed changes, so cancelled stays as it was.
		archive.dialogDismissed = true;
		dialog.dismiss();
	}
	
}
