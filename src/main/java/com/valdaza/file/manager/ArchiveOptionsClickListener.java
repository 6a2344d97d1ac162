/*
 * Opens a multi-choice dialog for which archive types may be explored, seeded from the stored
 * flags, with a save button that writes them back and a cancel button that only closes it.
 */
package com.valdaza.file.manager;

import com.valdaza.R;
import android.preference.Preference;

import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

final class ArchiveOptionsClickListener implements Preference.OnPreferenceClickListener {
	final RootBrowserPrefs prefs;

	ArchiveOptionsClickListener(RootBrowserPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// The flags are reread on every click, each defaulting to true, so ticks left over from a
		// dialog closed without saving are discarded.
		prefs.exploreZip = prefs.prefs.getBoolean("fb_explore_zip_files", true);
		prefs.exploreTar = prefs.prefs.getBoolean("fb_explore_tar_files", true);
		prefs.exploreRar = prefs.prefs.getBoolean("fb_explore_rar_files", true);

		int theme = UiUtils.getDialogTheme();
		String[] archives = prefs.getResources().getStringArray(R.array.archiveTypes);
		boolean[] archivesChecked = new boolean[] {
			prefs.exploreZip, prefs.exploreTar, prefs.exploreRar
		};

		// The positive slot carries the cancel label and only dismisses; the negative slot carries
		// save and stores the flags.
		new ListDialogBuilder(prefs, theme)
		.setTitleResource(R.string.exploreArchivesTitle)
		.setMultiChoiceItems(archives, archivesChecked, new ArchiveChoiceListener(this))
		.setPositiveButton(R.string.cancel, new DismissClickListener(this))
		.setNegativeButton(R.string.save, new SaveArchivePrefsListener(this))
		.show();

		return true;
	}
}
