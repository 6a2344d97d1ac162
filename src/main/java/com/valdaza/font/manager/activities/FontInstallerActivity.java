/*
 * Hosts a three-page font installer: a ViewPager fed by FontPagerAdapter builds one fragment per
 * title in the font_tabs array, and the action bar menu is rebuilt for whichever page is selected.
 * Tab controllers are reached through the static tabs map, keyed by tab title string, and every
 * lookup checks the stored type with instanceof before casting, so an absent or differently typed
 * entry is skipped. The static fields instance, prefs, tabTitles and tabs let the listeners in
 * this package reach the live activity, so they hold nothing useful until onCreate has run.
 */
package com.valdaza.font.manager.activities;

import com.valdaza.R;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.CustomViewPager;
import com.valdaza.file.manager.RootBrowserPrefs;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.font.manager.backup.BackupManager;
import com.valdaza.font.manager.fontlist.FontBrowserController;
import com.valdaza.font.manager.fontlist.FontListController;
import com.valdaza.font.manager.fontlist.FontPreviewPanel;
import com.valdaza.root.RebootType;
import com.valdaza.root.Rebooter;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.util.LinkedHashMap;

public class FontInstallerActivity extends SherlockFragmentActivity
{

	/**
	 * Default shared preferences, reassigned on every onCreate.
	 */
	private static SharedPreferences prefs;
	/**
	 * Page titles in pager order; viewPager.getCurrentItem() indexes into it, and the title found
	 * there is compared with the tab_local, tab_server and tab_preview strings to tell which page
	 * is shown.
	 */
	private static String[] tabTitles;
	public FontPagerAdapter pagerAdapter;
	public CustomViewPager viewPager;
	/**
	 * Handed to CustomViewPager.setTabIds, one id per page in left, center, right order.
	 */
	private static final int[] pageIds =
	{R.id.page_left, R.id.page_center, R.id.page_right};
	public PageIndicator indicator;
	/**
	 * Set in onCreate to the most recently created activity; getInstance returns null before that.
	 */
	private static FontInstallerActivity instance;
	/**
	 * Backups folder under AppConstants.storageRoot.
	 */
	public static File backupDir = new File(AppConstants.storageRoot + "/romtoolbox/fonts/backups/");
	/**
	 * Replaced in onCreate by the fi_install_path preference, which falls back to this same
	 * default path.
	 */
	public static File installDir = new File("/system/fonts/");
	/**
	 * Keyed by tab title string, with values of whatever type is stored for that tab; replaced by
	 * a fresh empty map in each onCreate, so entries from an earlier activity do not carry over.
	 */
	public static LinkedHashMap tabs;
	/**
	 * Favorites item from the most recent Server-page menu; it is kept while other pages' menus
	 * are shown and is only used to swap its icon.
	 */
	private MenuItem toggleItem;
	private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
	private TextWatcher searchWatcher = new SearchTextWatcher(this);

	public FontInstallerActivity()
	{
	}

	public static FontInstallerActivity getInstance()
	{
		return instance;
	}

	/**
	 * Flips the server list between favorites-only and all fonts and keeps the menu icon in step.
	 * Switching to favorites only happens when the list reports having any; otherwise a long toast
	 * is shown and the list stays on all fonts.
	 */
	private void toggleFavorites()
	{
		Object tab = tabs.get(getString(R.string.tab_server));
		if (tab != null && tab instanceof FontListController)
		{
			FontListController fontList = (FontListController) tab;
			if (fontList.showingFavorites)
			{
				fontList.showAll();
				if (toggleItem != null)
					toggleItem.setIcon(R.drawable.ic_all_fonts);
			}
			else
				if (fontList.hasFavorites())
				{
					fontList.showFavorites();
					if (toggleItem != null)
						toggleItem.setIcon(R.drawable.ic_favorites_only);
				}
				else
				{
					Toast.makeText(getApplicationContext(), getString(R.string.no_favorites), Toast.LENGTH_LONG).show();
				}
		}
	}

	/**
	 * False when the server tab entry is absent or is not a FontListController.
	 */
	private boolean isShowingFavorites()
	{
		Object tab = tabs.get(getString(R.string.tab_server));
		if (tab != null && tab instanceof FontListController)
		{
			FontListController fontList = (FontListController) tab;
			return fontList.showingFavorites;
		}
		return false;
	}

	/**
	 * Null when the local tab is missing or is not a FontBrowserController.
	 */
	private FileListController getBrowser()
	{
		Object tab = tabs.get(getString(R.string.tab_local));
		if (tab != null && tab instanceof FontBrowserController)
			return ((FontBrowserController) tab).getBrowser();
		else return null;
	}

	/**
	 * Back is handled in this order of preference: on the navigating tab, go up one folder;
	 * otherwise leave favorites-only mode; otherwise finish the activity.
	 */
	@Override
	public void onBackPressed()
	{
		boolean onNavigatingTab = false;
		// Only the local file browser tab navigates up on back
		FontSource type = FontSource.Local;

		// tabTitles is null until the first onCreate assigns it; in that case no tab counts as
		// navigating.
		if (tabTitles != null)
		{
			switch (type)
			{
				case Local:
					onNavigatingTab = tabTitles[viewPager.getCurrentItem()].equals(getString(R.string.tab_local));
					break;
				case Server:
					onNavigatingTab = tabTitles[viewPager.getCurrentItem()].equals(getString(R.string.tab_server));
					break;
				case Preview:
					onNavigatingTab = tabTitles[viewPager.getCurrentItem()].equals(getString(R.string.tab_preview));
					break;
			}
		}
		if (onNavigatingTab)
		{
			// When the local tab has no browser, back does nothing on that tab and the activity is
			// not finished.
			FileListController browser = getBrowser();
			if (browser != null)
				browser.goToParent();
		}
		else
			if (isShowingFavorites())
				toggleFavorites();
			else
				FontInstallerActivity.this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// prefs, instance and tabs are set before the adapter and pager are built, so the static
		// lookups used by the listeners see this activity and a fresh map.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font_installer);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		instance = this;
		tabs = new LinkedHashMap();

		tabTitles = getResources().getStringArray(R.array.font_tabs);
		// The install folder follows the saved fi_install_path, so a path chosen in the settings
		// dialog takes effect on the next onCreate.
		installDir = new File(prefs.getString("fi_install_path", "/system/fonts/"));

		pagerAdapter = new FontPagerAdapter(this, getSupportFragmentManager(), tabTitles);
		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		viewPager.setTabIds(pageIds);

		viewPager.setAdapter(pagerAdapter);
		// With three pages, a limit of 2 keeps every page alive whichever page is shown, so no tab
		// fragment is torn down by swiping.
		viewPager.setOffscreenPageLimit(2);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		// Opens on the center page, index 1 of the three.
		indicator.setCurrentItem(1);
		// Registered on the indicator, which forwards page changes from the pager it was bound to.
		indicator.setOnPageChangeListener(pageListener);
	}

	/**
	 * The menu depends on the current page title, and Server is the default when the title matches
	 * none of the three. Item ids are shared with onOptionsItemSelected: 0 reboot, 1 backups, 2
	 * settings, 3 favorites toggle, 4 search, 5 details, 6 install. For example, the preview page
	 * with no current font gets only reboot, backups and settings.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		String title = tabTitles[viewPager.getCurrentItem()];

		FontSource type = FontSource.Server;

		if (title.equals(getString(R.string.tab_local)))
			type = FontSource.Local;
		else if (title.equals(getString(R.string.tab_server)))
			type = FontSource.Server;
		else if (title.equals(getString(R.string.tab_preview)))
			type = FontSource.Preview;

		switch (type)
		{
			case Local:
				menu.add(0, 0, 0, getString(R.string.reboot)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				menu.add(0, 1, 0, getString(R.string.backups)).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				menu.add(0, 2, 0, getString(R.string.settings)).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				break;
			case Server:
				// The icon is chosen from the current favorites state, so a menu rebuilt after a
				// page change shows the right mode.
				int toggleIcon = isShowingFavorites() ? R.drawable.ic_favorites_only : R.drawable.ic_all_fonts;
				toggleItem = menu.add(0, 3, 0, getString(R.string.favorites));
				toggleItem.setIcon(toggleIcon).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

				final MenuItem searchItem = menu.add(0, 4, 0, getString(R.string.search));

				searchItem.setIcon(R.drawable.ic_search).setActionView(R.layout.search_field).
				setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

				// The action view is the EditText inflated from search_field; each edit filters
				// the server list through searchWatcher, and SearchExpandListener focuses it on
				// expand and clears it on collapse.
				EditText searchField = (EditText) searchItem.getActionView();
				searchField.addTextChangedListener(searchWatcher);
				searchItem.setOnActionExpandListener(new SearchExpandListener(this, searchField));

				menu.add(0, 1, 0, getString(R.string.backups)).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				menu.add(0, 0, 0, getString(R.string.reboot)).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				menu.add(0, 5, 0, getString(R.string.details)).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				menu.add(0, 2, 0, getString(R.string.settings)).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				break;
			case Preview:
				Object tab = tabs.get(getString(R.string.tab_preview));
				// Install is offered only when the preview panel exists and has a current font.
				boolean hasFont = tab != null && tab instanceof FontPreviewPanel && ((FontPreviewPanel) tab).getCurrentFont() != null;
				if (hasFont)
					menu.add(0, 6, 0, getString(R.string.install)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				menu.add(0, 0, 0, getString(R.string.reboot)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				menu.add(0, 1, 0, getString(R.string.backups)).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				menu.add(0, 2, 0, getString(R.string.settings)).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
				break;
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.i("FontInstaller", "onDestory()");

		// Stops the local browser's loading and the server list's work so neither keeps running
		// after the activity is gone.
		FileListController browser = getBrowser();
		if (browser != null)
			browser.stopLoading();

		Object tab = tabs.get(getString(R.string.tab_server));
		if (tab != null && tab instanceof FontListController)
		{
			FontListController fontList = (FontListController) tab;
			fontList.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Before Eclair the platform does not call onBackPressed itself, so the first back press,
		// ignoring key repeats, is routed to it here; the event still goes on to super.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			onBackPressed();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns true for every id, including ones with no case; id 4 has no case because the
		// search item acts through its action view.
		switch (item.getItemId())
		{
			case 0:
				Rebooter rebooter = new Rebooter(RebootType.Reboot);
				rebooter.execute();
				break;
			case 1:
				new BackupManager(this).showMenu();
				break;
			case 2:
				startActivity(new Intent(this, FontInstallerPrefs.class));
				break;
			case 3:
				toggleFavorites();
				break;
			case 5:
			{
				Object tab = tabs.get(getString(R.string.tab_server));
				if (tab != null && tab instanceof FontListController)
				{
					FontListController fontList = (FontListController) tab;
					fontList.toggleSample();
				}
			}
				break;
			case 6:
			{
				Object tab = tabs.get(getString(R.string.tab_preview));
				if (tab != null && tab instanceof FontPreviewPanel)
				{
					FontPreviewPanel panel = (FontPreviewPanel) tab;
					// The current font is checked again at click time, since the menu may have
					// been built while the panel held a different state.
					if (panel.getCurrentFont() != null)
						panel.installCurrentFont();
				}
				break;
			}
		}
		return true;
	}

	@Override
	public void onRestart()
	{
		super.onRestart();

		FileListController browser = getBrowser();

		// Only on the local tab does the browser reload its settings; then both RootBrowserPrefs
		// change flags are reset. On other tabs the flags are left as they are.
		if (tabTitles[viewPager.getCurrentItem()].equals(getString(R.string.tab_local)) && browser != null)
		{
			browser.reloadSettings();
			RootBrowserPrefs.settingsChanged = false;
			RootBrowserPrefs.displaySettingsChanged = false;
		}
	}
}
