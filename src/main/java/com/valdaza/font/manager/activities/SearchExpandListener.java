/*
 * Handles the expand and collapse of the search action view: it shows the keyboard on expand and
 * clears the query on collapse.
 */
package com.valdaza.font.manager.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;

final class SearchExpandListener implements MenuItem.OnActionExpandListener {
	final FontInstallerActivity activity;
	private final EditText searchField;

	SearchExpandListener(FontInstallerActivity activity, EditText searchField) {
		this.activity = activity;
		this.searchField = searchField;
	}

	@Override
	public final boolean onMenuItemActionCollapse(MenuItem item) {
		// Clearing the text fires SearchTextWatcher with an empty query, which resets the server
		// list filter.
		this.searchField.setText("");
		// Returning true lets the collapse proceed.
		return true;
	}

	@Override
	public final boolean onMenuItemActionExpand(MenuItem item) {
		// The field takes focus first, so the forced keyboard types into it.
		this.searchField.requestFocus();
		((InputMethodManager) this.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
				InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		return true;
	}
}
