/*
 * Settings screen that loads the preference layout, shows each panel's home folder as a summary,
 * and wires the home-folder and archive-type entries to their dialog listeners. It is also the
 * shared state those listeners read and write: the settings store, the two folder strings and the
 * three archive flags. Every stored change raises a static flag that RootBrowser clears on
 * restart, with a second flag for changes that affect the display.
 */
package com.valdaza.file.manager;

import com.valdaza.R;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.valdaza.file.manager.files.SettingsStore;

/**
 * <ul>
 * <li>Allows the user to change preference settings</li>
 * <li>Allows the user to change the home directory of the panel</li>
 * <li>Allows the user to choose which archive types can be explored.</li>
 * </ul>
 */
public class RootBrowserPrefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Theme set before super.onCreate so it applies to the whole screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setTheme(android.R.style.Theme_Holo);
		else
			setTheme(android.R.style.Theme_Black);

		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.root_browser_prefs);
		prefs = new SettingsStore(this);

		// initialize home directories
		firstPanelDir = prefs.getString("fb_home_directory_p1", "/");
		secondPanelDir = prefs.getString("fb_home_directory_p2", AppConstants.defaultHomeDir);

		// find different preference screen items
		PreferenceScreen prefScreen = getPreferenceScreen();
		firstPanelDirPref = (PreferenceScreen) prefScreen.findPreference("first_panel_dir");
		secondPanelDirPref = (PreferenceScreen) prefScreen.findPreference("second_panel_dir");
		archivesPref = (PreferenceScreen) prefScreen.findPreference("fb_explore_archives");

		// set listeners
		archivesPref.setOnPreferenceClickListener(archivePickListener);
		// Both folder entries share one listener, which tells them apart by identity.
		firstPanelDirPref.setOnPreferenceClickListener(dirPickListener);
		secondPanelDirPref.setOnPreferenceClickListener(dirPickListener);

		// set description text
		firstPanelDirPref.setSummary(firstPanelDir);
		secondPanelDirPref.setSummary(secondPanelDir);

		SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		appPrefs.registerOnSharedPreferenceChangeListener(this);
	}

	/** A wrapper for the app's SharedPreferences object */
	SettingsStore prefs;

	/**
	 * Package-private so the picker listeners can compare the clicked preference against it.
	 */
	PreferenceScreen firstPanelDirPref;
	private PreferenceScreen secondPanelDirPref, archivesPref;

	String firstPanelDir, secondPanelDir;

	/**
	 * Working copy of the archive flags, loaded when the archive dialog opens, changed by its
	 * ticks and stored by its save button.
	 */
	boolean exploreZip, exploreTar, exploreRar;

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
		// Any key at all sets settingsChanged; only the five display keys below also set
		// displaySettingsChanged.
		settingsChanged = true;

		if (key.equals("fb_date_format") || key.equals("fb_time_format") || key.equals("fb_show_hidden_files")
				|| key.equals("fb_add_parent_folder") || key.equals("fb_show_navigation_bar"))
			displaySettingsChanged = true;
	}

	/** Set true if a preference screen setting was changed, false otherwise. */
	public static boolean settingsChanged;
	/** Set true if there was a setting that was changed that effects the user
	 * interface, false otherwise.
	 */
	public static boolean displaySettingsChanged;

	/** A simple OnPreferenceClickListener which shows a dialog to choose
	 * which archive types can be explored.
	 */
	private Preference.OnPreferenceClickListener archivePickListener = new ArchiveOptionsClickListener(this);

	/** A simple OnPreferenceClickListener which creates a Dialog with a
	 * FileList in it that allows the user to select a home directory.
	 */
	private Preference.OnPreferenceClickListener dirPickListener = new DirPickClickListener(this);
}
