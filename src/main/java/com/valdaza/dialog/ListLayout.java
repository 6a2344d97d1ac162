/*
 * Chooses whether list dialog items appear in a ListView or a GridView.
 */
package com.valdaza.dialog;

public enum ListLayout {
	Grid, List
}
