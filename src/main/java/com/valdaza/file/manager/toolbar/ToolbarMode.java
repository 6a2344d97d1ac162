/*
 * ToolbarManager maps GONE to no bar, so both bars stay hidden.
 */
package com.valdaza.file.manager.toolbar;

/**
 * Where a file list's toolbar is shown: above the list, below it, or not at all.
 */
public enum ToolbarMode {
	TOP_TOOLBAR, BTM_TOOLBAR, GONE
}
