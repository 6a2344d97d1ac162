/*
 * Keeps the modified flag and the "* " title prefix in step with whether the text differs from the
 * last loaded or saved content.
 */
package com.valdaza.file.manager.texteditor;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher
{
	final TextEditor editor;
	
	TextChangeWatcher(TextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void afterTextChanged(Editable editable)
	{
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The first edit marks the file modified. Later edits compare the whole text with content
		// and clear the mark when they match again, for example after typing one character and
		// deleting it.
		if (!editor.modified)
		{
			editor.modified = true;
			editor.titleView.setText("* " + editor.file.getName());
		}
		else if (editor.content.equals(editor.editText.getText().toString()))
		{
			editor.modified = false;
			editor.titleView.setText(editor.file.getName());
		}
	}
}
