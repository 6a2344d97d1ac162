/*
 * Applies the size picked in the editor's font menu. Index 0 is the menu's header row and keeps
 * the current size; indices 1 to 5 map to 9, 12, 14, 16 and 18 in the order the items were added.
 */
package com.valdaza.file.manager.texteditor;

import com.valdaza.options.OptionSelectListener;
import com.valdaza.options.OptionsDialog;

final class FontSizeListener implements OptionSelectListener
{
	final TextEditor editor;
	
	FontSizeListener(TextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void onItemSelected(OptionsDialog dialog, int index, int position)
	{
		switch (index)
		{
			case 0:
				break;
			case 1:
				editor.textSize = 9;
				break;
			case 2:
				editor.textSize = 12;
				break;
			case 3:
				editor.textSize = 14;
				break;
			case 4:
				editor.textSize = 16;
				break;
			case 5:
				editor.textSize = 18;
				break;
		}
		editor.editText.setTextSize(editor.textSize);
	}
}
