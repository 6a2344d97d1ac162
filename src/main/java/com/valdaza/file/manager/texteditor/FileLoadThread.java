package com.valdaza.file.manager.texteditor;

import com.valdaza.file.manager.files.ManifestReader;

import java.io.IOException;

/**
 * Reads the file in the background. Message 0 must follow the assignment of content, because the
 * handler displays whatever content holds.
 */
final class FileLoadThread extends Thread
{
	final TextEditor editor;
	
	FileLoadThread(TextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void run()
	{
		// AndroidManifest.xml goes through the manifest reader first; other files, or a failed read, fall back to plain reading
		boolean successfullyReadBinary = true;
		if (editor.file.getName().equals("AndroidManifest.xml"))
		{
			try
			{
				editor.content = ManifestReader.readManifest(editor.file.getAbsolutePath());
			}
			catch (IOException e)
			{
				successfullyReadBinary = false;
			}
		}
		else
			successfullyReadBinary = false;
		if (!successfullyReadBinary)
			editor.content = TextEditor.readFileContent(editor.file);
		editor.handler.sendEmptyMessage(0);
		// Cancel spinner
		editor.handler.sendEmptyMessage(1);
	}
}
