/*
 * The sort dialog maps its rows to these constants by ordinal, so their order matters.
 */
package com.valdaza.file.manager.sort;

/**
 * The orders a file list can be sorted in: by name, size, date or type, each ascending or
 * descending.
 */
public enum SortType {
	NAME_ASC, NAME_DESC, SIZE_ASC, SIZE_DESC, DATE_ASC, DATE_DESC, TYPE_ASC, TYPE_DESC
}
