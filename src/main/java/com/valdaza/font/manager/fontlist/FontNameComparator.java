/*
 * Orders fonts by name ignoring case by comparing their lowercased names, and is used to sort the
 * server list; every font must have a non-null name.
 */
package com.valdaza.font.manager.fontlist;

import java.util.Comparator;

import com.valdaza.font.manager.fontmodel.FontInfo;

final class FontNameComparator implements Comparator {
	final FontListController owner;

	FontNameComparator(FontListController controller) {
		owner = controller;
	}

	public final int compare(Object obj1, Object obj2)
	{
		FontInfo font1 = (FontInfo)obj1;
		FontInfo font2 = (FontInfo)obj2;
		return font1.getName().toLowerCase().compareTo(font2.getName().toLowerCase());
	}

}
