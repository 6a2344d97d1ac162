/*
 * Background thread that reads the server font list as JSON and turns each entry into a FontInfo
 * whose local path lies in the preview folder. It then sorts the list by name and posts message 0
 * to the controller's handler. Entries whose derived path would fall outside that folder are
 * logged and skipped.
 */
package com.valdaza.font.manager.fontlist;

import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valdaza.font.manager.fontmodel.FontInfo;

final class FontListLoader extends Thread {
	final FontListController owner;

	FontListLoader(FontListController controller) {
		owner = controller;
	}

	public final void run()
	{
		Looper.prepare();
		String json =
				FontListController.readUrl("https://files.example/romtoolbox/goodies/fonts/fonts.js");
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray fonts = obj.getJSONArray("fonts");
			int numFonts = fonts.length();
			for (int num = 0; num < numFonts; num++) {
				JSONObject font = fonts.getJSONObject(num);
				String name = font.getString("name");
				String url = font.getString("url");
				// The file name is whatever follows the last slash, so a url ending in
				// "/fonts/Serif.ttf" gives "Serif.ttf".
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				String filePath = FontListController.PREVIEWS_PATH + fileName;
				if (!isInPreviewFolder(filePath)) {
					Log.e("ServerData", "Skipping font with invalid file name: " + url);
					continue;
				}
				FontInfo newFont = new FontInfo();
				newFont.setName(name);
				newFont.setUrl(url);
				newFont.setFilePath(filePath);
				owner.fonts.add(newFont);
			}
		} catch (JSONException e) {
			// A parse error keeps the fonts added so far, and sorting and message 0 still run.
			Log.e("ServerData",
					"Failed parsing https://files.example/romtoolbox/goodies/fonts/fonts.js",
					e);
		}

		Collections.sort(owner.fonts, new FontNameComparator(owner));
		owner.handler.sendEmptyMessage(0);
	}

	private static boolean isInPreviewFolder(String path)
	{
		try {
			String base = new File(FontListController.PREVIEWS_PATH).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator stops a sibling such as "previews2/x" from matching base
			// "previews", and the length test rejects the folder itself.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix) && target.length() > prefix.length();
		} catch (IOException e) {
			return false;
		}
	}
}
