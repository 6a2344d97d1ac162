/*
 * Main two-panel browser activity: it reads each panel's home folder, lets an intent override the
 * first, and hands them to a pager that makes one file-list fragment per page. Panel controllers
 * sit in a static map keyed by page position, which the static add and remove helpers walk to keep
 * every open listing in step with file changes. A confirm and cancel bar is shown for a pending
 * file operation and animated away afterwards, and settings changes are pushed into the panels on
 * restart.
 */
package com.valdaza.file.manager;

import com.valdaza.R;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.files.SettingsStore;
import com.valdaza.file.manager.operations.FileAction;
import com.valdaza.file.manager.toolbar.Toolbar;
import com.valdaza.file.manager.toolbar.ToolbarActionHandler;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RootBrowser extends FragmentActivity {

	/**
	 * Static and keyed by page position; lookups use the pager's current index.
	 */
	public static HashMap<Integer, FileListController> panels;
	public static List<FileItem> pendingFiles;
	public static FileItem selectedFile;
	/**
	 * Set in onCreate, so getInstance returns null until the first activity is created.
	 */
	private static RootBrowser instance;

	protected CustomViewPager viewPager;
	protected UnderlinePageIndicator pageIndicator;
	protected PanelPagerAdapter pagerAdapter;
	String[] homeDirectories;
	LinearLayout actionLayout;
	Button confirmButton, cancelButton;
	FileListController currentPanel;

	public static RootBrowser getInstance() {
		return instance;
	}

	public static FileListController getPanel(int index) {
		return panels.get(index);
	}

	/**
	 * Adds path to every panel whose folder is its parent, unless that panel already lists the
	 * same path; the new item goes into both the adapter items and the listed items, both are
	 * resorted, and the adapter is refreshed.
	 */
	public static void addFileToPanels(String path) {
		for (int i = 0; i < panels.size(); i++) {
			FileListController panel = panels.get(i);
			if (panel == null)
				continue;
			FileItem file = panel.fileInfoProvider.getFileInfo(path);
			if (file == null)
				continue;
			// A file at the root has no parent, so / is used; with basePath / the comparison still
			// matches, since new File("/").getPath() is /.
			String parent = file.getFile().getParent();
			if (parent == null)
				parent = "/";
			// only panels showing the file's parent directory are updated; the path bar's paths end
			// in "/", so basePath is compared without it
			if (!parent.equals(new File(panel.basePath).getPath()))
				continue;

			boolean alreadyListed = false;
			Iterator iterator = panel.adapter.getItems().iterator();
			while (iterator.hasNext()) {
				if (((FileItem) iterator.next()).getPath().equals(path)) {
					alreadyListed = true;
					break;
				}
			}
			if (!alreadyListed) {
				panel.adapter.getItems().add(file);
				panel.listedItems.add(file);
				panel.sorter.sort(panel.adapter.getItems());
				panel.sorter.sort(panel.listedItems);
				panel.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Removes only the first entry matching path in each panel, from both the adapter items and
	 * the listed items; panels without it are left untouched.
	 */
	public static void removeFileFromPanels(String path) {
		for (int i = 0; i < panels.size(); i++) {
			FileListController panel = panels.get(i);
			if (panel == null)
				continue;
			Iterator iterator = panel.adapter.getItems().iterator();
			while (iterator.hasNext()) {
				FileItem item = (FileItem) iterator.next();
				if (item.getPath().equals(path)) {
					iterator.remove();
					panel.listedItems.remove(item);
					panel.adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Gets the currently visible panel and adds certain action buttons
	 * @param items An array where items[0] = confirmButton text and items[1] =
	 *            cancelButton text
	 * @param file The file to perform this action on
	 * @param fileOp The file operation to be performed on this file
	 */
	public final void showActionLayout(String[] items, FileItem file, FileAction fileOp) {
		selectedFile = file;
		currentPanel = getPanel(viewPager.getCurrentItem());
		confirmButton.setText(items[0]);
		cancelButton.setText(items[1]);
		// The operation rides on the confirm button as its tag rather than in a field.
		confirmButton.setTag(fileOp);

		// The show animation runs only when the bar is hidden, so repeat calls just relabel the
		// buttons.
		if (actionLayout.getVisibility() != View.VISIBLE) {
			actionLayout.setVisibility(View.VISIBLE);
			actionLayout.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.show_action_layout));
		}
	}

	public final int getCurrentPosition() {
		return viewPager.getCurrentItem();
	}

	public final void hideActionLayout() {
		// The bar is set gone by HideAnimationListener at animation end, while the labels are
		// cleared right away.
		Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.hide_action_layout);
		anim.setAnimationListener(new HideAnimationListener(this));

		actionLayout.startAnimation(anim);
		confirmButton.setText("");
		cancelButton.setText("");
	}

	@Override
	public void onBackPressed() {
		// Back moves the visible panel up one folder rather than leaving the activity; with no
		// panel registered for the page, nothing happens.
		FileListController panel = panels.get(viewPager.getCurrentItem());
		if (panel != null) {
			panel.goToParent();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme is chosen before super.onCreate and setContentView so the views are built with it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setTheme(R.style.holoTheme);
		else
			setTheme(R.style.legacyTheme);

		// Get the preferences for home directories for each panel
		SettingsStore prefs = new SettingsStore(this);
		// Defaults differ per panel: / for the first, the storage root for the second.
		homeDirectories = new String[] {
				prefs.getString("fb_home_directory_p1", "/"),
				prefs.getString("fb_home_directory_p2", AppConstants.defaultHomeDir)
		};
		// A folder shortcut opens its folder in the first panel.
		String browseToPath = getIntent().getStringExtra("browse_to_path");
		if (browseToPath != null)
			homeDirectories[0] = browseToPath;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_browser);
		instance = this;

		panels = new HashMap<Integer, FileListController>();

		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		pageIndicator = (UnderlinePageIndicator) findViewById(R.id.pageIndicator);
		// homeDirectories must be filled first because the adapter takes its page count from its
		// length.
		pagerAdapter = new PanelPagerAdapter(this, getSupportFragmentManager());
		actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);

		viewPager.setTabIds(tabIds);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setFades(false);

		confirmButton.setOnClickListener(buttonClickListener);
		cancelButton.setOnClickListener(buttonClickListener);

		new UtilityInstaller(this).checkUtilities();

		ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();
		Toolbar toolbar = new Toolbar(this, rootView);
		toolbar.setButtons(AppConstants.toolbarButtons);
		toolbar.setActionHandler(new ToolbarActionHandler());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("FileLists", "onDestory()");
		// Temp folder removal runs on its own thread, then each panel's loading is stopped.
		new TempCleaner().start();

		for (int i = 0; i < panels.size(); i++) {
			FileListController panel = panels.get(i);
			if (panel != null)
				panel.stopLoading();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before Eclair the platform does not route back presses to onBackPressed, so the first
		// back key down is forwarded by hand.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
				onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.i("FileLists", "onRestart()");

		for (int i = 0; i < panels.size(); i++) {
			FileListController panel = panels.get(i);
			if (panel != null)
				panel.reloadSettings();
		}

		// Flags set by the settings screen are cleared after the panels reload, so the next change
		// there is noticed afresh.
		RootBrowserPrefs.settingsChanged = false;
		RootBrowserPrefs.displaySettingsChanged = false;
	}

	final int[] tabIds = {
			R.id.firstTab, R.id.secondTab, R.id.thirdTab
	};

	private View.OnClickListener buttonClickListener = new BrowserClickListener(this);
}
