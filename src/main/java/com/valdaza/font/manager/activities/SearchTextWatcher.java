/*
 * Filters the server font list each time the search text changes; the before and after callbacks
 * do nothing.
 */
package com.valdaza.font.manager.activities;

import com.valdaza.R;
import android.text.Editable;
import android.text.TextWatcher;

import com.valdaza.font.manager.fontlist.FontListController;

final class SearchTextWatcher implements TextWatcher
{
	final FontInstallerActivity activity;

	SearchTextWatcher(FontInstallerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence query, int start, int before, int count)
	{
		// When the server tab is absent or is not a FontListController, typing has no effect.
		Object tab = FontInstallerActivity.tabs.get(this.activity.getString(R.string.tab_server));
		if (tab != null && tab instanceof FontListController)
		{
			((FontListController) tab).filter(query.toString());
		}
	}
}
