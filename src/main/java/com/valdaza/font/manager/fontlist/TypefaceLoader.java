/*
 * Background thread that walks the controller's font list, downloading any font missing from the
 * preview folder, marking saved favorites and loading each font's Typeface. After each usable font
 * it posts messages 1 and 2 so the list and the preview page refresh. The controller's stopped
 * flag, checked before each font, ends the walk early.
 */
package com.valdaza.font.manager.fontlist;

import android.graphics.Typeface;
import android.os.Looper;
import android.util.Log;

import java.io.File;

import com.valdaza.font.manager.fontmodel.FontInfo;

final class TypefaceLoader extends Thread {
	final FontListController owner;

	TypefaceLoader(FontListController controller) {
		owner = controller;
	}

	public final void run()
	{
		Looper.prepare();
		final File previewFolder = new File(FontListController.PREVIEWS_PATH);
		if (!previewFolder.exists()) {
			previewFolder.mkdirs();
		}
		String[] favorites = owner.getFavorites();
		for (FontInfo fontInfo : owner.fonts) {
			if (owner.stopped) {
				break;
			}
			String fontUrl = fontInfo.getUrl();
			String fontPath = fontInfo.getFilePath();
			File localFontFile = new File(fontPath);
			// A file that exists but cannot be parsed keeps this default typeface, so its row
			// still renders.
			Typeface typeface = Typeface.DEFAULT;
			// fonts that are neither on disk nor downloadable are skipped
			if (localFontFile.exists()
					|| FontListController.downloadFile(fontUrl, fontPath)) {
				for (String favorite : favorites) {
					if (fontInfo.getName().equals(favorite)) {
						fontInfo.setFavorite(true);
					}
				}
				try {
					typeface = Typeface.createFromFile(fontPath);
				} catch (RuntimeException e) {
					Log.e("ServerData", "Failed getting typeface " + fontPath,
							e);
				} catch (Exception e) {
					Log.e("ServerData", "Failed getting typeface " + fontPath,
							e);
				}
				fontInfo.setTypeface(typeface);
				owner.handler.sendEmptyMessage(1);
				owner.handler.sendEmptyMessage(2);
			}
		}
	}
}
