/*
 * Copies each tick in the archive-types dialog into the settings screen's working flags; nothing
 * is stored until save is pressed.
 */
package com.valdaza.file.manager;

import android.content.DialogInterface;

final class ArchiveChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final ArchiveOptionsClickListener parent;

	ArchiveChoiceListener(ArchiveOptionsClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index,
			boolean state) {
		// Indices 0, 1 and 2 follow the zip, tar, rar order of the checked array; any other index
		// is ignored.
		switch (index) {
		case 0:
			parent.prefs.exploreZip = state;
			break;

		case 1:
			parent.prefs.exploreTar = state;
			break;

		case 2:
			parent.prefs.exploreRar = state;
			break;

		default:
			break;
		}
	}
}
