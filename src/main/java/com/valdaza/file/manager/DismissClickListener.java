/*
 * Closes the archive-types dialog without storing anything, leaving the ticked flags unsaved.
 */
package com.valdaza.file.manager;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final ArchiveOptionsClickListener parent;

	DismissClickListener(ArchiveOptionsClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
