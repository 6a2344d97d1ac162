/*
 * Three layouts for the file list: detailed list, simple list, grid.
 */
package com.valdaza.file.manager.browser;

public enum ViewMode { DETAILED_LISTVIEW, SIMPLE_LISTVIEW, SIMPLE_GRIDVIEW }
