/*
 * Settings screen for the font installer, built from the font_installer_prefs XML. The phrase,
 * font selection and install path entries open custom dialogs through their click listeners
 * instead of default editors. The phrase field holds the working copy of fi_font_phrase that
 * PhraseClickListener's dialog edits and SavePhraseListener saves.
 */
package com.valdaza.font.manager.activities;

import com.valdaza.R;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

public class FontInstallerPrefs extends SherlockPreferenceActivity {
	SharedPreferences prefs;

	String phrase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so it applies to the window the activity
		// creates.
		setTheme(R.style.theme_prefs);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.font_installer_prefs);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		phrase = prefs.getString("fi_font_phrase",
				getString(R.string.default_font_phrase));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		PreferenceScreen preferenceScreen = getPreferenceScreen();

		Preference fontPhrase = preferenceScreen
				.findPreference("fi_font_phrase");
		// The summary shows the stored phrase, or the default phrase when none is saved.
		fontPhrase.setSummary(phrase);
		fontPhrase.setOnPreferenceClickListener(new PhraseClickListener(this));

		Preference selectFonts = preferenceScreen
				.findPreference("fi_select_fonts");
		selectFonts
				.setOnPreferenceClickListener(new SelectFontsClickListener(this));

		Preference installPath = preferenceScreen
				.findPreference("fi_install_path");
		installPath.setOnPreferenceClickListener(new InstallPathClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		// The action bar's up button simply finishes, returning to the previous screen.
		case android.R.id.home:
			handled = true;
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}
}
