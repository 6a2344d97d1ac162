/*
 * Opens a form dialog prefilled with FontInstallerPrefs.phrase. Each keystroke is copied back into
 * that field by PhraseTextWatcher, SavePhraseListener persists it, and PhraseCancelListener only
 * dismisses.
 */
package com.valdaza.font.manager.activities;

import com.valdaza.R;
import android.preference.Preference;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

final class PhraseClickListener implements Preference.OnPreferenceClickListener {

	final FontInstallerPrefs prefs;

	PhraseClickListener(FontInstallerPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {

		new FormDialogBuilder(this.prefs, UiUtils.getDialogTheme())
				.setTitle(this.prefs.getString(R.string.font_phrase))
				.setInputText(this.prefs.phrase, new PhraseTextWatcher(this))
				.setPositiveButton(R.string.cancel, new PhraseCancelListener(this))
				.setNegativeButton(R.string.save, new SavePhraseListener(this))
				.show();
		// True marks the click as handled, so no default preference editor opens.
		return true;
	}
}
