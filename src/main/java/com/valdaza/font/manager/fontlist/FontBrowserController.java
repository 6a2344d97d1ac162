/*
 * init creates the FileListController in the given container and puts the configured buttons on a
 * bottom toolbar. It then wires the tap and long-press listeners and lists the storage root last,
 * so the listeners are in place for the first listing. The tap listener is built once, at field
 * initialisation, with this controller. activity and browser are package-visible so the listener
 * classes here can read them.
 */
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
public final class FontBrowserController {
    private ViewGroup container;
    Activity activity;
    FileListController browser;
    private ItemClickListener itemClickListener = new FontSelectedListener(this);

    public FontBrowserController(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.container = viewGroup;
    }

    /**
     * Must run before getBrowser, which returns null until then. The browser starts at the storage
     * path.
     */
    public final void init() {
        this.browser = new FileListController(this.activity, this.container);
        this.browser.setToolbar(ToolbarMode.BTM_TOOLBAR, AppConstants.toolbarButtons);
        this.browser.setNavigationListener(this.itemClickListener);
        this.browser.setLongClickListener(new FileMenuListener(this));
        this.browser.navigateTo(AppConstants.storageRoot);
    }

    public final FileListController getBrowser() {
        return this.browser;
    }
}
