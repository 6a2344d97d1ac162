/*
 * Applies results that the load and save threads post as message codes, on the thread that created
 * the editor. Code 0 fills the text box, 1 hides the progress indicators, and 2 reports a save
 * from its "saved" flag.
 */
package com.valdaza.file.manager.texteditor;

import com.valdaza.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;


final class TextEditorHandler extends Handler
{
	final TextEditor editor;
	
	TextEditorHandler(TextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0: // Preload the file String
				editor.editText.setText(editor.content);
				// The watcher is attached only after the loaded text is set, so filling the box
				// does not mark the file modified.
				editor.editText.addTextChangedListener(editor.textWatcher);
				break;
			
			case 1: // Hide the progress indicators once loading or saving is done
				if (editor.progressDialog != null)
					editor.progressDialog.dismiss();
				editor.showProgress(false);
				break;
			
			case 2:
				Bundle data = msg.getData();
				if (data.getBoolean("saved"))
				{
					editor.modified = false;
					editor.titleView.setText(editor.file.getName());
					// The saved text becomes the new baseline for the change watcher.
					editor.content = editor.editText.getText().toString();
					Toast.makeText(editor.getApplicationContext(), editor.getString(R.string.fileSaved, editor.file.getName()), Toast.LENGTH_SHORT)
							.show();
					if (editor.closeAfterSave)
						editor.finish();
				}
				else
				{
					// On failure the editor stays open and the text stays marked modified.
					Toast.makeText(editor.getApplicationContext(), editor.getString(R.string.fileSaveFailed, editor.file.getName()), Toast.LENGTH_SHORT)
							.show();
				}
		}
	}
}
