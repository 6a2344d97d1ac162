/*
 * Once a folder is chosen, builds a home-screen shortcut to it. The inner intent opens RootBrowser
 * with the BROWSE_TO action and the path as an extra. The outer INSTALL_SHORTCUT broadcast carries
 * that intent, the file name as the label and the file's icon bitmap. The dialog is then removed
 * and the FolderShortcut activity finishes.
 */
package com.valdaza.file.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.valdaza.file.manager.browser.FileSelectListener;
import com.valdaza.file.manager.files.BitmapUtils;

import java.io.File;

final class ShortcutCreator implements FileSelectListener {
	
	final FolderShortcut shortcut;
	private final int dialogId;
	
	ShortcutCreator(FolderShortcut shortcut, int dialogId) {
		this.shortcut = shortcut;
		this.dialogId = dialogId;
	}
	
	@Override
	public final void onFileSelected(File file) {
		Intent browserIntent = new Intent();
		browserIntent.setClass(shortcut, RootBrowser.class);
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With CLEAR_TOP, an existing RootBrowser is brought forward and any activities above it
		// are closed.
		browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		browserIntent.putExtra("browse_to_path", file.getAbsolutePath());
		browserIntent.setAction("com.valdaza.root.browser.action.BROWSE_TO");
		// The cast needs getFileIcon to return a BitmapDrawable; any other drawable type throws
		// ClassCastException.
		BitmapDrawable drawable = (BitmapDrawable) BitmapUtils.getFileIcon(shortcut.getApplicationContext(), file);
		Bitmap bitmap = drawable.getBitmap();
		Intent newIntent = new Intent();
		newIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, browserIntent);
		newIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, file.getName());
		newIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
		newIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.sendBroadcast(newIntent);
		shortcut.removeDialog(dialogId);
		shortcut.finish();
	}
	
}
