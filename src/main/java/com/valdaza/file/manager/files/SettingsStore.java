/*
 * Every getter returns its default when the key is absent. Every put opens its own editor and
 * commits synchronously, so two puts are two separate writes, made on the calling thread before it
 * returns.
 */
package com.valdaza.file.manager.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences, the ones the preference screens edit.
 * Writes are committed at once.
 */
public final class SettingsStore {

	private SharedPreferences prefs;

	public SettingsStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}
}
