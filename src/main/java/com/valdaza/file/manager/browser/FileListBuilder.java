package com.valdaza.file.manager.browser;

import com.valdaza.file.manager.sort.FileSorter;
import com.valdaza.file.manager.sort.SortType;
import com.valdaza.file.manager.toolbar.ToolbarButton;
import com.valdaza.file.manager.toolbar.ToolbarMode;

/**
 * Copies the owner's settings in the constructor. Setters change only this copy, and nothing
 * reaches the owner until applySettings writes every field back.
 */
public final class FileListBuilder {
    private FileListController owner;

    private ToolbarButton[] bottomActions;

    /**
     * Never assigned here, so applySettings always writes null to owner.toolbarItemsOff.
     */
    private ToolbarButton[] topActions;

    private String baseTitle;

    private String dateFormat;

    private String timeFormat;

    private String viewMode;

    private ViewMode listStyle;

    private String filter;

    private SortType displayMode;

    private ToolbarMode toolbarPosition;

    private boolean addParentDir;

    private boolean exploreRarFiles;

    private boolean exploreTarFiles;

    private boolean exploreZipFiles;

    private boolean exploreDatabaseFiles;

    private boolean exploreFiles;

    private boolean exploreDirectories;

    private boolean listFoldersFirst;

    private boolean showHeader;

    private boolean showHiddenFiles;

    private boolean showPath;

    private boolean showStatusBar;

    private boolean showStorageBar;

    private boolean showToolbar;

    /**
     * Fields pair with owner fields by position, not by name: baseTitle with homeDirectory,
     * viewMode with homeRoot, showHeader with showHiddenFiles, showPath with showThumbnails,
     * showToolbar with fastScroll, showStatusBar with showNavigationBar.
     */
    public FileListBuilder(FileListController owner) {
        this.owner = owner;
        baseTitle = this.owner.homeDirectory;
        dateFormat = "yyyy-MM-dd";
        timeFormat = "HH:mm:ss";
        viewMode = this.owner.homeRoot;
        displayMode = this.owner.sortType;
        listStyle = this.owner.viewMode;
        toolbarPosition = this.owner.toolbarPosition;
        listFoldersFirst = this.owner.listFoldersFirst;
        showHeader = this.owner.showHiddenFiles;
        showPath = this.owner.showThumbnails;
        showToolbar = this.owner.fastScroll;
        showStatusBar = this.owner.showNavigationBar;
        showStorageBar = this.owner.showStorageBar;
        exploreDirectories = this.owner.exploreDirectories;
        exploreFiles = this.owner.exploreFiles;
        exploreZipFiles = this.owner.exploreZipFiles;
        exploreRarFiles = this.owner.exploreRarFiles;
        exploreTarFiles = this.owner.exploreTarFiles;
        exploreDatabaseFiles = this.owner.exploreDatabaseFiles;
        addParentDir = this.owner.addParentFolder;
    }

    /**
     * After applySettings this sets owner.showHiddenFiles to true.
     */
    public final void enableHeader() {
        showHeader = true;
    }

    public final void setListStyle(ViewMode listStyle) {
        this.listStyle = listStyle;
    }

    /**
     * Written to owner.onBackBehavior. If this is never called, applySettings writes null there.
     */
    public final void setFilter(String filter) {
        this.filter = filter;
    }

    public final void setBottomActions(ToolbarButton[] bottomActions) {
        this.bottomActions = bottomActions;
    }

    /**
     * Written to owner.clickableItems. It is not copied from the owner, so each new builder starts
     * with false.
     */
    public final void enableHiddenFiles() {
        showHiddenFiles = true;
    }

    /**
     * Clears showStorageBar.
     */
    public final void hideFolders() {
        showStorageBar = false;
    }

    /**
     * Clears exploreFiles.
     */
    public final void hideSizes() {
        exploreFiles = false;
    }

    /**
     * Sets addParentFolder, which is then passed to setShowParentDir.
     */
    public final void enableAutoRefresh() {
        addParentDir = true;
    }

    public final void applySettings() {
        owner.homeDirectory = baseTitle;
        // Example: "yyyy-MM-dd" and "HH:mm:ss" give "yyyy-MM-dd HH:mm:ss".
        owner.dateTimeFormat = dateFormat + " " + timeFormat;
        owner.homeRoot = viewMode;
        owner.onBackBehavior = filter;
        owner.sortType = displayMode;
        owner.viewMode = listStyle;
        owner.toolbarPosition = toolbarPosition;
        owner.listFoldersFirst = listFoldersFirst;
        owner.showHiddenFiles = showHeader;
        owner.showThumbnails = showPath;
        owner.fastScroll = showToolbar;
        owner.showNavigationBar = showStatusBar;
        owner.clickableItems = showHiddenFiles;
        owner.showStorageBar = showStorageBar;
        owner.exploreDirectories = exploreDirectories;
        owner.exploreFiles = exploreFiles;
        owner.exploreDatabaseFiles = exploreDatabaseFiles;
        owner.exploreRarFiles = exploreRarFiles;
        owner.exploreTarFiles = exploreTarFiles;
        owner.exploreZipFiles = exploreZipFiles;
        owner.addParentFolder = addParentDir;
        owner.toolbarItemsOff = topActions;
        owner.toolbarItemsOn = bottomActions;
        // The lister and sorter are rebuilt on every call, after sortType, listFoldersFirst and
        // addParentFolder are assigned, so they use the new values.
        owner.fileInfoProvider = new FileLister(owner.context,
                owner.dateTimeFormat);
        owner.sorter = new FileSorter(owner.sortType,
                owner.listFoldersFirst);
        owner.fileInfoProvider.setShowParentDir(owner.addParentFolder);
        // Runs last, so the view updates see the final field values.
        owner.setNavigationBarVisible(owner.showNavigationBar);
        owner.setViewMode(owner.viewMode);
    }
}
