/*
 * Cancel handler for the phrase dialog: it only dismisses, so nothing is written to preferences.
 */
package com.valdaza.font.manager.activities;

import android.content.DialogInterface;

final class PhraseCancelListener implements DialogInterface.OnClickListener
{
	final PhraseClickListener phraseListener;

	PhraseCancelListener(PhraseClickListener phraseListener)
	{
		this.phraseListener = phraseListener;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		// Text typed before cancelling stays in FontInstallerPrefs.phrase and is shown the next
		// time the dialog opens.
		dialogInterface.dismiss();
	}
}
