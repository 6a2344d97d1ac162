/*
 * Every setButtons call removes the old views and builds new ones. All buttons share this object
 * as click listener, and it reads the action back from the view's tag. setActionHandler must run
 * before the first click, since onClick calls the handler without a null check.
 */
package com.valdaza.file.manager.toolbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valdaza.R;

/**
 * The file manager's own toolbar: a row of buttons in the screen's browser_toolbar bar, each handed
 * to the action handler when clicked.
 */
public final class Toolbar implements View.OnClickListener {
	private Activity activity;
	private ViewGroup bar;
	private ToolbarActionHandler handler;

	public Toolbar(Activity activity, ViewGroup root) {
		this.activity = activity;
		this.bar = (ViewGroup) root.findViewById(R.id.browser_toolbar);
	}

	public void setButtons(ToolbarButton[] buttons) {
		bar.removeAllViews();
		for (ToolbarButton button : buttons) {
			bar.addView(button.createView(activity, this));
		}
	}

	public void setActionHandler(ToolbarActionHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.onButtonClick((ToolbarButton) v.getTag());
	}
}
