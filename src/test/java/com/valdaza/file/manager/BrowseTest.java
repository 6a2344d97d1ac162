/*
 * Drives RootBrowser against a temporary folder that setUp fills and sets as the home of both
 * panels. It checks what the panels list after row clicks, toolbar buttons, back presses,
 * preference changes and start intents. Panels are reached through the static
 * RootBrowser.getPanel. Because rows arrive only after the main looper runs, every list check goes
 * through awaitNames, which idles until the rows match or about five seconds pass. Toolbar buttons
 * are found by content description, not by id.
 */
package com.valdaza.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.valdaza.R;
import com.valdaza.file.manager.action.BrowserDriver;
import com.valdaza.file.manager.bookmarks.Bookmarks;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.browser.ViewMode;
import com.valdaza.file.manager.files.SettingsStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** RootBrowser: two panels listing real folders, navigation, the toolbar and the preferences. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File root;
	private ActivityController<RootBrowser> controller;
	private RootBrowser browser;

	private static void write(File file, int size) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}

	@Before
	public void setUp() throws Exception {
		root = tmp.newFolder("panel");
		// a.txt at 30 bytes, b.txt at 10 and .hid at 0 give the size sort a distinct order, and
		// .hid exercises the hidden-files setting.
		write(new File(root, "a.txt"), 30);
		write(new File(root, "b.txt"), 10);
		write(new File(root, ".hid"), 0);
		assertTrue(new File(root, "sub").mkdir());
		write(new File(root, "sub/inner.txt"), 1);
		SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication());
		// Both home keys are written before the activity is built, because the first listing after
		// setup() already shows this folder.
		prefs.putString("fb_home_directory_p1", root.getPath());
		prefs.putString("fb_home_directory_p2", root.getPath());
		controller = Robolectric.buildActivity(RootBrowser.class).setup();
		browser = controller.get();
		// The default order puts .. first, then folders, then files by name. .hid comes before
		// a.txt because '.' sorts below 'a'.
		awaitNames(0, "..", "sub", ".hid", "a.txt", "b.txt");
	}

	/**
	 * Reads the adapter's items rather than the views, so it works whether the list or the grid is
	 * showing.
	 */
	private static List<String> names(FileListController panel) {
		List<String> names = new ArrayList<String>();
		for (Object item : panel.adapter.getItems())
			names.add(((FileItem) item).getName());
		return names;
	}

	/** Waits until the panel's rows are the given names in this order. */
	private void awaitNames(int index, String... expected) throws InterruptedException {
		List<String> want = Arrays.asList(expected);
		// Up to 250 rounds of idling plus a 20 ms sleep. When the wait runs out, the final
		// assertEquals reports the last list seen.
		for (int i = 0; i < 250 && !want.equals(names(RootBrowser.getPanel(index))); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(want, names(RootBrowser.getPanel(index)));
	}

	private FileListController panel() {
		// Follows whichever panel is current, so the helpers keep working after a panel switch.
		return RootBrowser.getPanel(browser.getCurrentPosition());
	}

	private static void click(ViewGroup bar, int label) {
		String text = bar.getContext().getString(label);
		for (int i = 0; i < bar.getChildCount(); i++) {
			View button = bar.getChildAt(i);
			if (text.equals(button.getContentDescription())) {
				button.performClick();
				// Idles right after the click so that work the button posts has run before the
				// caller checks anything.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// A label the bar doesn't hold fails loudly instead of letting the test pass without a
		// click.
		throw new AssertionError("no button " + text);
	}

	private void clickToolbar(int label) {
		click((ViewGroup) browser.findViewById(R.id.browser_toolbar), label);
	}

	@Test
	public void bothPanelsListTheFolder() throws Exception {
		awaitNames(1, "..", "sub", ".hid", "a.txt", "b.txt");
		ListView list = (ListView) panel().rootView.findViewById(R.id.file_list);
		assertEquals(5, list.getAdapter().getCount());
		// basePath holds the folder path exactly as it was written to the settings.
		assertEquals(root.getPath(), panel().basePath);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // Android's own image decoder, as the start command has it
	public void enterFolderWithItsImageThumbnailThenBack() throws Exception {
		// A 7 by 5 PNG, so its thumbnail can be told apart from the default icon by its width.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", new File(root, "sub/pic.png"));
		ListView list = (ListView) panel().rootView.findViewById(R.id.file_list);
		// Row 1 is sub, just below the .. row.
		list.performItemClick(null, 1, 1);
		awaitNames(0, "..", "inner.txt", "pic.png");
		FileItem pic = (FileItem) panel().adapter.getItems().get(2);
		// The thumbnail arrives after the rows, so this waits for the icon to reach the image's
		// width of 7 before checking its height of 5.
		for (int i = 0; i < 250 && pic.getIcon().getIntrinsicWidth() != 7; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(5, ((BitmapDrawable) pic.getIcon()).getBitmap().getHeight());
		assertEquals(new File(root, "sub").getPath(), panel().basePath);
		// Back goes up to the home folder, and the toolbar back button then returns to sub, the
		// folder that back press left.
		browser.onBackPressed();
		awaitNames(0, "..", "sub", ".hid", "a.txt", "b.txt");
		clickToolbar(R.string.tb_back);
		awaitNames(0, "..", "inner.txt", "pic.png");
	}

	@Test
	public void neverExitKeepsTheBrowserOpenAtTheTop() throws Exception {
		// Written to the settings before a second RootBrowser is built, so the new one starts with
		// the setting in place.
		new SettingsStore(browser).putString("fb_on_back_pressed_behavior", "never_exit");
		browser = Robolectric.buildActivity(RootBrowser.class).setup().get();
		awaitNames(0, "..", "sub", ".hid", "a.txt", "b.txt");
		panel().navigateTo("/");
		for (int i = 0; i < 250 && !"/".equals(panel().basePath); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Even two back presses at / leave the activity running with this setting.
		browser.onBackPressed();
		browser.onBackPressed();
		assertFalse(browser.isFinishing());
	}

	@Test
	public void sortAndViewButtons() throws Exception {
		clickToolbar(R.string.tb_sort);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 3, 3); // size, largest first
		// Largest first puts a.txt (30) before b.txt (10) before .hid (0), with .. and sub still
		// leading.
		awaitNames(0, "..", "sub", "a.txt", "b.txt", ".hid");

		// Each press of the view button moves to the next mode: first the simple list, then the
		// grid, which hides the list.
		clickToolbar(R.string.tb_view);
		assertEquals(ViewMode.SIMPLE_LISTVIEW, panel().viewMode);
		clickToolbar(R.string.tb_view);
		assertEquals(View.VISIBLE, panel().rootView.findViewById(R.id.file_grid).getVisibility());
		assertEquals(View.GONE, panel().rootView.findViewById(R.id.file_list).getVisibility());
	}

	@Test
	public void filterButtonNarrowsTheList() throws Exception {
		clickToolbar(R.string.tb_filter);
		assertEquals(View.VISIBLE, panel().bottomBar.getVisibility());
		((EditText) panel().rootView.findViewById(R.id.filter_text)).setText("B.T");
		awaitNames(0, "b.txt");
		// A second press hides the bar again and brings back the full list.
		clickToolbar(R.string.tb_filter);
		assertEquals(View.GONE, panel().bottomBar.getVisibility());
		awaitNames(0, "..", "sub", ".hid", "a.txt", "b.txt");
	}

	@Test
	public void multiSelectCopyFillsThePasteBar() throws Exception {
		clickToolbar(R.string.tb_multi_select);
		assertTrue(panel().selectionMode);
		ViewGroup panelBar = (ViewGroup) panel().rootView.findViewById(R.id.toolbar_bottom);
		assertEquals(View.VISIBLE, panelBar.getVisibility());
		click(panelBar, R.string.tb_select_all);
		click(panelBar, R.string.copy);
		// Select all takes the four real entries and leaves out the .. row. Copying them shows the
		// action bar with its confirm button labelled Paste, and the selection is kept.
		assertEquals(4, RootBrowser.pendingFiles.size());
		assertEquals(4, panel().selectedItems.size());
		assertEquals(View.VISIBLE, browser.findViewById(R.id.actionLayout).getVisibility());
		assertEquals(browser.getString(R.string.paste), browser.confirmButton.getText().toString());
		click(panelBar, R.string.cancel);
		assertFalse(panel().selectionMode);
	}

	@Test
	public void bookmarkButtonOpensABookmark() throws Exception {
		// Row 1 is sub.
		FileItem sub = (FileItem) panel().adapter.getItems().get(1);
		Bookmarks.addBookmark(browser, sub);
		clickToolbar(R.string.tb_bookmarks);
		// BrowserDriver.pick is given sub's path, and choosing that bookmark lists sub in the
		// first panel.
		BrowserDriver.pick(sub.getPath());
		awaitNames(0, "..", "inner.txt");
	}

	@Test
	public void searchAndPreferencesButtonsStartTheirScreens() throws Exception {
		clickToolbar(R.string.search);
		Intent search = shadowOf(browser).getNextStartedActivity();
		assertEquals(FileSearch.class.getName(), search.getComponent().getClassName());
		// The search screen starts at the current panel's folder, passed in the search_path extra.
		assertEquals(root.getPath(), search.getStringExtra("search_path"));
		clickToolbar(R.string.settings);
		assertEquals(RootBrowserPrefs.class.getName(),
				shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void preferenceChangeReachesThePanelsOnReturn() throws Exception {
		// The browser is paused and stopped, as it would be with the settings screen opened over
		// it.
		controller.pause().stop();
		RootBrowserPrefs prefs = Robolectric.buildActivity(RootBrowserPrefs.class).setup().get();
		CheckBoxPreference hidden = (CheckBoxPreference) prefs.findPreference("fb_show_hidden_files");
		assertNotNull(hidden);
		hidden.setChecked(false);
		// Unchecking the box sets the static displaySettingsChanged flag, and after the resume
		// below both panels list the folder again without .hid.
		assertTrue(RootBrowserPrefs.displaySettingsChanged);
		controller.restart().start().resume();
		awaitNames(0, "..", "sub", "a.txt", "b.txt");
		awaitNames(1, "..", "sub", "a.txt", "b.txt");
	}

	@Test
	public void folderShortcutOpensItsFolderInTheFirstPanel() throws Exception {
		File sub = new File(root, "sub");
		// Uses the same action and browse_to_path extra that FolderShortcut puts into the
		// shortcuts it installs.
		Intent shortcut = new Intent("com.valdaza.root.browser.action.BROWSE_TO").putExtra("browse_to_path", sub.getPath());
		browser = Robolectric.buildActivity(RootBrowser.class, shortcut).setup().get();
		awaitNames(0, "..", "inner.txt");
	}
}
