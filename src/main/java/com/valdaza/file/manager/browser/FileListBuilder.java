/*
 * Stages settings for a FileListController and writes them back in one step. The constructor
 * copies the controller's current options, a few methods change single options, and applySettings
 * writes every field back and then rebuilds the controller's lister and sorter. Call order is
 * construct, adjust, then applySettings. Some fields do not come from the controller: the date and
 * time formats are fixed, and onBackBehavior, clickableItems and both toolbar arrays start as null
 * or false. applySettings therefore overwrites the controller's values for these with the
 * builder's.
 */
package com.valdaza.file.manager.browser;

import com.valdaza.file.manager.sort.FileSorter;
import com.valdaza.file.manager.sort.SortType;
import com.valdaza.file.manager.toolbar.ToolbarButton;
import com.valdaza.file.manager.toolbar.ToolbarMode;

public final class FileListBuilder {
    private FileListController owner;

    private ToolbarButton[] bottomActions;

    private ToolbarButton[] topActions;

    private String homeDirectory;

    private String dateFormat;

    private String timeFormat;

    private String homeRoot;

    private ViewMode viewMode;

    private String onBackBehavior;

    private SortType sortType;

    private ToolbarMode toolbarPosition;

    private boolean addParentDir;

    private boolean exploreRarFiles;

    private boolean exploreTarFiles;

    private boolean exploreZipFiles;

    private boolean exploreDatabaseFiles;

    private boolean exploreFiles;

    private boolean exploreDirectories;

    private boolean listFoldersFirst;

    private boolean showHiddenFiles;

    private boolean clickableItems;

    private boolean showThumbnails;

    private boolean showNavigationBar;

    private boolean showStorageBar;

    private boolean fastScroll;

    /**
     * Copies the owner's fields so that any option left unchanged is written back with the same
     * value.
     */
    public FileListBuilder(FileListController owner) {
        this.owner = owner;
        homeDirectory = this.owner.homeDirectory;
        // The formats are fixed and not read from the owner, so each apply sets the owner's
        // dateTimeFormat to these defaults.
        dateFormat = "yyyy-MM-dd";
        timeFormat = "HH:mm:ss";
        homeRoot = this.owner.homeRoot;
        sortType = this.owner.sortType;
        viewMode = this.owner.viewMode;
        toolbarPosition = this.owner.toolbarPosition;
        listFoldersFirst = this.owner.listFoldersFirst;
        showHiddenFiles = this.owner.showHiddenFiles;
        showThumbnails = this.owner.showThumbnails;
        fastScroll = this.owner.fastScroll;
        showNavigationBar = this.owner.showNavigationBar;
        showStorageBar = this.owner.showStorageBar;
        exploreDirectories = this.owner.exploreDirectories;
        exploreFiles = this.owner.exploreFiles;
        exploreZipFiles = this.owner.exploreZipFiles;
        exploreRarFiles = this.owner.exploreRarFiles;
        exploreTarFiles = this.owner.exploreTarFiles;
        exploreDatabaseFiles = this.owner.exploreDatabaseFiles;
        addParentDir = this.owner.addParentFolder;
    }

    public final void enableHiddenFiles() {
        showHiddenFiles = true;
    }

    public final void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public final void setOnBackBehavior(String onBackBehavior) {
        this.onBackBehavior = onBackBehavior;
    }

    public final void setBottomActions(ToolbarButton[] bottomActions) {
        this.bottomActions = bottomActions;
    }

    public final void enableClickableItems() {
        clickableItems = true;
    }

    public final void hideStorageBar() {
        showStorageBar = false;
    }

    /**
     * Clears only exploreFiles; the directory and archive explore flags keep the owner's values.
     */
    public final void disableFileExploring() {
        exploreFiles = false;
    }

    public final void enableParentFolder() {
        addParentDir = true;
    }

    /**
     * Must run after all adjustments; until then the owner sees none of them.
     */
    public final void applySettings() {
        owner.homeDirectory = homeDirectory;
        // For example "yyyy-MM-dd" plus " " plus "HH:mm:ss" gives "yyyy-MM-dd HH:mm:ss".
        owner.dateTimeFormat = dateFormat + " " + timeFormat;
        owner.homeRoot = homeRoot;
        owner.onBackBehavior = onBackBehavior;
        owner.sortType = sortType;
        owner.viewMode = viewMode;
        owner.toolbarPosition = toolbarPosition;
        owner.listFoldersFirst = listFoldersFirst;
        owner.showHiddenFiles = showHiddenFiles;
        owner.showThumbnails = showThumbnails;
        owner.fastScroll = fastScroll;
        owner.showNavigationBar = showNavigationBar;
        owner.clickableItems = clickableItems;
        owner.showStorageBar = showStorageBar;
        owner.exploreDirectories = exploreDirectories;
        owner.exploreFiles = exploreFiles;
        owner.exploreDatabaseFiles = exploreDatabaseFiles;
        owner.exploreRarFiles = exploreRarFiles;
        owner.exploreTarFiles = exploreTarFiles;
        owner.exploreZipFiles = exploreZipFiles;
        owner.addParentFolder = addParentDir;
        // No method in this class assigns topActions, so this always writes null to
        // toolbarItemsOff.
        owner.toolbarItemsOff = topActions;
        owner.toolbarItemsOn = bottomActions;
        // The lister and sorter are rebuilt from the owner fields just written, so these lines
        // must follow the assignments. Each later apply replaces them again.
        owner.fileInfoProvider = new FileLister(owner.context,
                owner.dateTimeFormat);
        owner.sorter = new FileSorter(owner.sortType,
                owner.listFoldersFirst);
        owner.fileInfoProvider.setShowParentDir(owner.addParentFolder);
        owner.setNavigationBarVisible(owner.showNavigationBar);
        // Applies the visible state last, after the lister, sorter and navigation bar are set up.
        owner.setViewMode(owner.viewMode);
    }
}
