/*
 * Closes the archive-types dialog and stores the three ticked flags under the keys
 * ArchiveOptionsClickListener reads them from.
 */
package com.valdaza.file.manager;

import android.content.DialogInterface;

final class SaveArchivePrefsListener implements DialogInterface.OnClickListener {
	final ArchiveOptionsClickListener parent;

	SaveArchivePrefsListener(ArchiveOptionsClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The working copy holds the last ticks, which become the stored values.
		parent.prefs.prefs.putBoolean("fb_explore_zip_files", parent.prefs.exploreZip);
		parent.prefs.prefs.putBoolean("fb_explore_tar_files", parent.prefs.exploreTar);
		parent.prefs.prefs.putBoolean("fb_explore_rar_files", parent.prefs.exploreRar);
	}
}
