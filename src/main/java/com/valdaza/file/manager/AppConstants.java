/*
 * Holds the app-wide fixed values: storage paths derived from the external storage folder, the
 * default sort, view, filter and toolbar visibility, and the button sets for the main and
 * multi-select toolbars.
 */
package com.valdaza.file.manager;

import android.os.Environment;

import com.valdaza.file.manager.browser.ViewMode;
import com.valdaza.file.manager.sort.SortType;
import com.valdaza.file.manager.toolbar.ToolbarButton;
import com.valdaza.file.manager.toolbar.ToolbarMode;

public final class AppConstants {

	/**
	 * All paths are built from the external storage root when the class is first loaded; with a
	 * root of /sdcard, tmpDir is /sdcard/.RootBrowser/.tmp, the folder TempCleaner deletes.
	 */
	public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath(),
			extractedDir = storageRoot + "/Extracted",
			appDataDir = storageRoot + "/.RootBrowser",
			tmpDir = appDataDir + "/.tmp",
			defaultHomeDir = storageRoot;
	
	public static final SortType defaultSortOrder = SortType.NAME_ASC;
	public static final ViewMode defaultViewMode = ViewMode.DETAILED_LISTVIEW;
	public static final String defaultFilter = null;
	public static final ToolbarMode defaultVisibility = ToolbarMode.GONE;
	
	/**
	 * Order here is the order handed to the main browser toolbar in RootBrowser.onCreate.
	 */
	public static final ToolbarButton[] toolbarButtons = {
		ToolbarButton.GO_HOME,
		ToolbarButton.UP_DIR,
		ToolbarButton.MULTI_SEL,
		ToolbarButton.JUMP_TO_DIR,
		ToolbarButton.NEW_FILE,
		ToolbarButton.FILE_VIEW,
		ToolbarButton.GO_BACK,
		ToolbarButton.GO_FRWD,
		ToolbarButton.SORT_TYPE,
		ToolbarButton.SEARCH,
		ToolbarButton.FILTER,
		ToolbarButton.BOOKMARKS,
		ToolbarButton.REFRESH,
		ToolbarButton.PREFERENCES,
		ToolbarButton.EXIT,
	};
	
	public static final ToolbarButton[] multiSelectButtons = {
		ToolbarButton.CANCEL_MULTI_SEL,
		ToolbarButton.SELECT_ALL,
		ToolbarButton.UNSELECT_ALL,
		ToolbarButton.COPY_FILES,
		ToolbarButton.MOVE_FILES,
		ToolbarButton.DELETE_FILES,
		ToolbarButton.COMPRESS_FILES,
		ToolbarButton.SHARE_FILES
	};
}
