/*
 * Both bar views are looked up once in the constructor, so rootView must contain toolbar_top and
 * toolbar_bottom. setPosition and setItems each rebuild through fill, so they can come in either
 * order. Both bars stay hidden until a bar position and the items are both set. Clicks go to a new
 * ToolbarActionHandler for this manager's own list, not to the RootBrowser panel.
 */
package com.valdaza.file.manager.toolbar;

import android.view.View;
import android.view.ViewGroup;

import com.valdaza.R;
import com.valdaza.file.manager.browser.FileListController;

/**
 * The toolbar inside one file list: its buttons go into the bar above or below the list, as the
 * position says, and act on that list.
 */
public final class ToolbarManager implements View.OnClickListener {
	final FileListController browser;
	private ViewGroup topBar;
	private ViewGroup bottomBar;
	private ToolbarMode position = ToolbarMode.GONE;
	private ToolbarButton[] items;

	public ToolbarManager(FileListController browser) {
		this.browser = browser;
		topBar = (ViewGroup) browser.rootView.findViewById(R.id.toolbar_top);
		bottomBar = (ViewGroup) browser.rootView.findViewById(R.id.toolbar_bottom);
	}

	public void setPosition(ToolbarMode position) {
		this.position = position;
		fill();
	}

	public void setItems(ToolbarButton[] items) {
		this.items = items;
		fill();
	}

	/** The options menu is not shown by this toolbar. */
	public void setMenu(ToolbarMenu menu) {
	}

	public void show() {
		ViewGroup bar = getBar();
		if (bar != null)
			bar.setVisibility(View.VISIBLE);
	}

	private ViewGroup getBar() {
		// GONE gives null, which fill and show treat as no bar.
		return position == ToolbarMode.TOP_TOOLBAR ? topBar : position == ToolbarMode.BTM_TOOLBAR ? bottomBar : null;
	}

	// Empties both bars and puts the buttons into the one the position names.
	private void fill() {
		// Clearing and hiding both bars first means a move from top to bottom leaves the old bar
		// empty and hidden.
		topBar.removeAllViews();
		bottomBar.removeAllViews();
		topBar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		ViewGroup bar = getBar();
		if (bar == null || items == null)
			return;
		for (ToolbarButton item : items) {
			bar.addView(item.createView(browser.context, this));
		}
		bar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		new ToolbarActionHandler().onAction(browser, (ToolbarButton) v.getTag());
	}
}
