/*
 * Saves the edited phrase to fi_font_phrase and, when the installer activity exists, asks its
 * preview panel to refresh the phrase it shows.
 */
package com.valdaza.font.manager.activities;

import com.valdaza.R;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.valdaza.font.manager.fontlist.FontPreviewPanel;

final class SavePhraseListener implements DialogInterface.OnClickListener
{
	final PhraseClickListener phraseListener;

	SavePhraseListener(PhraseClickListener phraseListener)
	{
		this.phraseListener = phraseListener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.dismiss();
		SharedPreferences.Editor editor = this.phraseListener.prefs.prefs.edit();
		editor.putString("fi_font_phrase", this.phraseListener.prefs.phrase);
		// commit writes synchronously, so the panel refresh below reads the new value.
		editor.commit();
		// The static tabs map is only read when an installer activity has been created, since the
		// map is null before its first onCreate.
		if (FontInstallerActivity.getInstance() != null)
		{
			Object tab = FontInstallerActivity.tabs.get(this.phraseListener.prefs.getString(R.string.tab_preview));
			if (tab != null && tab instanceof FontPreviewPanel)
			{
				((FontPreviewPanel) tab).updatePhrase();
			}
		}
	}
}
