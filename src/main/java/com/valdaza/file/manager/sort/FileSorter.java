/*
 * A Comparator applied by sort, which treats a raw List as FileItems and reorders it in place with
 * Collections.sort. That sort is stable, so rows that compare equal keep their order. The sort
 * type and foldersFirst are fixed at construction.
 */
package com.valdaza.file.manager.sort;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.FileUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list of FileItems in place by one SortType. The ".." row always stays first, and with
 * foldersFirst every folder comes before every file. Ties are broken by name.
 */
public final class FileSorter implements Comparator<FileItem> {

	private SortType sortType;
	private boolean foldersFirst;

	public FileSorter(SortType sortType, boolean foldersFirst) {
		this.sortType = sortType;
		this.foldersFirst = foldersFirst;
	}

	public void sort(List list) {
		Collections.sort((List<FileItem>) list, this);
	}

	@Override
	public int compare(FileItem a, FileItem b) {
		boolean aUp = a.getName().equals("..");
		boolean bUp = b.getName().equals("..");
		// These checks run before the descending flip, so ".." stays first and folders stay ahead
		// in both directions; two ".." rows compare equal.
		if (aUp || bUp)
			return aUp == bUp ? 0 : (aUp ? -1 : 1);
		if (foldersFirst && a.isDirectory() != b.isDirectory())
			return a.isDirectory() ? -1 : 1;
		int result;
		switch (sortType) {
		case SIZE_ASC:
		case SIZE_DESC:
			result = compareLongs(a.getSize(), b.getSize());
			break;
		case DATE_ASC:
		case DATE_DESC:
			result = compareLongs(a.getLastModified(), b.getLastModified());
			break;
		case TYPE_ASC:
		case TYPE_DESC:
			result = typeOf(a).compareToIgnoreCase(typeOf(b));
			break;
		default:
			result = 0;
			break;
		}
		// Both NAME types reach the default branch with 0, so for them the case-insensitive name
		// compare is the whole key.
		if (result == 0)
			result = a.getName().compareToIgnoreCase(b.getName());
		// Negating reverses the key and its name tie-break together: with SIZE_DESC, sizes 10 and
		// 20 give -1, negated to 1, so the 20 row comes first.
		switch (sortType) {
		case NAME_DESC:
		case SIZE_DESC:
		case DATE_DESC:
		case TYPE_DESC:
			return -result;
		default:
			return result;
		}
	}

	/**
	 * Compares rather than subtracts, since casting a long difference to int could overflow or
	 * flip the sign.
	 */
	private static int compareLongs(long a, long b) {
		return a < b ? -1 : (a > b ? 1 : 0);
	}

	// Archive entries have no type set, so their name's extension stands in.
	private static String typeOf(FileItem item) {
		String type = item.getType();
		return type != null ? type : FileUtils.getExtension(item.getName());
	}
}
