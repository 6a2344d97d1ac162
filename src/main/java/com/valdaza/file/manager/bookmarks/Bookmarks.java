/*
 * Reads and writes a list of bookmarked paths stored as one newline-joined string under the key
 * "paths". getBookmarks splits that string into a new mutable list. addBookmark reads the list,
 * appends the path and writes the whole string back.
 */
package com.valdaza.file.manager.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdaza.file.manager.browser.FileItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bookmarked folder paths, kept in the order they were added, one per line in a preferences file
 * of their own.
 */
public final class Bookmarks {

	private static SharedPreferences getStore(Context context) {
		return context.getSharedPreferences("bookmarks", Context.MODE_PRIVATE);
	}

	public static List<String> getBookmarks(Context context) {
		String paths = getStore(context).getString("paths", "");
		List<String> bookmarks = new ArrayList<String>();
		// "".split would yield one empty string, so an empty store must map to an empty list.
		if (!paths.equals(""))
			bookmarks.addAll(Arrays.asList(paths.split("\n")));
		return bookmarks;
	}

	public static void addBookmark(Context context, FileItem item) {
		List<String> bookmarks = getBookmarks(context);
		// A path already stored is ignored, so each path appears once.
		if (bookmarks.contains(item.getPath()))
			return;
		bookmarks.add(item.getPath());
		StringBuilder paths = new StringBuilder();
		for (String path : bookmarks) {
			if (paths.length() > 0)
				paths.append("\n");
			paths.append(path);
		}
		// commit writes synchronously before returning.
		getStore(context).edit().putString("paths", paths.toString()).commit();
	}
}
