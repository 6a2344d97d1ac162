/*
 * Saves the editor's text on a worker thread, optionally copying the file to a .bak beside it
 * first. A directly writable path is written as is. Otherwise the mount is switched to read-write,
 * the copy and write go through the root helpers, the owner, group and context read beforehand are
 * put back, and the mount returns to read-only. The result is posted as message 2 with a "saved"
 * flag, followed by message 1 to hide the progress indicators.
 */
package com.valdaza.file.manager.texteditor;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.FileAttributes;
import com.valdaza.root.FileInfo;
import com.valdaza.root.Remounter;

import java.io.File;

final class FileSaveThread extends Thread
{
	final TextEditor editor;
	
	FileSaveThread(TextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void run()
	{
		boolean saved = false;
		// Gives this worker thread its own message queue; the loop itself is never started.
		Looper.prepare();
		
		final String text = editor.editText.getText().toString();
		String absPath = editor.file.getAbsolutePath();
		File backupFile = new File(absPath + ".bak");
		
		if (FileUtils.canWriteTo(absPath))
		{
			if (editor.backupOnSave)
				FileUtils.copyFile(editor.file, backupFile);
			saved = TextEditor.writeFile(editor, editor.file, text);
		}
		else
		{
			Remounter.remount(absPath, "rw");
			// Read before the write, so they hold the file's original owner, group and context.
			FileAttributes attributes = FileInfo.getFileAttributes(absPath);
			if (editor.backupOnSave)
				DirectoryUtil.copyFile(editor.file, backupFile);
			saved = TextEditor.writeFile(editor, editor.file, text);
			// Owner is reapplied from the attributes read before the write. Group and context are
			// reapplied only when present.
			if (attributes != null)
			{
				DirectoryUtil.setOwner(absPath, attributes.getOwner());
				if (attributes.getGroup() != null)
					DirectoryUtil.setGroup(absPath, attributes.getGroup());
				if (attributes.getContext() != null)
					DirectoryUtil.setContext(absPath, attributes.getContext());
			}
			Remounter.remount(absPath, "ro");
		}
		
		Message msg = editor.handler.obtainMessage(2);
		Bundle data = new Bundle();
		data.putBoolean("saved", saved);
		msg.setData(data);
		editor.handler.sendMessage(msg);
		editor.handler.sendEmptyMessage(1);
	}
}
