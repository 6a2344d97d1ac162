/*
 * Button listener that dismisses its dialog and then calls finish on the TextEditor it was built
 * with.
 */
package com.valdaza.file.manager.texteditor;

import android.content.DialogInterface;

final class DiscardChangesListener implements DialogInterface.OnClickListener
{
	final TextEditor editor;
	
	DiscardChangesListener(TextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Closes the editor without saving the edits.
		dialog.dismiss();
		editor.finish();
	}
}
