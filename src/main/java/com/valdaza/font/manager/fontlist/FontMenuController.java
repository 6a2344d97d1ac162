package com.valdaza.font.manager.fontlist;

import android.app.Activity;
import android.view.ViewGroup;

import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.browser.ItemClickListener;
import com.valdaza.file.manager.toolbar.ToolbarMode;

/**
 * File browser in which tapping a file offers font actions and long-pressing opens the file menu.
 */
public final class FontMenuController {
    private ViewGroup container;
    Activity activity;
    FileListController menu;
    private ItemClickListener itemClickListener = new FontSelectedListener(this);

    public FontMenuController(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.container = viewGroup;
    }

    /**
     * Must run before getMenu, which returns null until then. The browser starts at the storage
     * path.
     */
    public final void init() {
        this.menu = new FileListController(this.activity, this.container);
        this.menu.setToolbar(ToolbarMode.BTM_TOOLBAR, AppConstants.toolbarButtons);
        this.menu.setNavigationListener(this.itemClickListener);
        this.menu.setPathListener(new ShowDetailsListener(this));
        this.menu.navigateTo(AppConstants.storageRoot);
    }

    public final FileListController getMenu() {
        return this.menu;
    }
}
