/*
 * Copies each edit of the phrase field into FontInstallerPrefs.phrase, so the save handler reads
 * the latest text without needing the view.
 */
package com.valdaza.font.manager.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class PhraseTextWatcher implements TextWatcher
{
	final PhraseClickListener phraseListener;

	PhraseTextWatcher(PhraseClickListener phraseListener)
	{
		this.phraseListener = phraseListener;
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
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
	{
		// The whole current text replaces the field on every change, including an empty string
		// when all text is deleted.
		phraseListener.prefs.phrase = charSequence.toString();
	}
}
