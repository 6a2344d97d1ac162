/*
 * Save button of the unsaved-changes dialog: it flags the editor to close before starting the
 * save, so the result handler sees the flag.
 */
package com.valdaza.file.manager.texteditor;

import android.content.DialogInterface;

final class SaveAndCloseListener implements DialogInterface.OnClickListener
{
	final TextEditor editor;
	
	SaveAndCloseListener(TextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		editor.closeAfterSave = true;
		editor.saveFile();
		dialog.dismiss();
	}
}
