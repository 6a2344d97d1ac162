/*
 * Opens SystemFontManager's font selection dialog when the select-fonts preference is clicked, and
 * reports the click as handled.
 */
package com.valdaza.font.manager.activities;

import android.preference.Preference;

import com.valdaza.font.manager.backup.SystemFontManager;

final class SelectFontsClickListener implements Preference.OnPreferenceClickListener
{
	final FontInstallerPrefs prefs;

	SelectFontsClickListener(FontInstallerPrefs prefs)
	{
		this.prefs = prefs;
	}

	@Override
	public final boolean onPreferenceClick(Preference pref)
	{
		new SystemFontManager(prefs).showFontSelectionDialog();
		return true;
	}
}
