/*
 * Exercises FontInstallerActivity's three tabs through the FontTestBase and BrowserDriver helpers.
 * The activity keeps one controller per tab title in the static FontInstallerActivity.tabs map,
 * and tests reach each tab's state through it. The server tab's fonts come from files in the
 * served folder, and shown() gives the fonts the server list currently displays, in order. Actions
 * go through numbered options-menu items or the per-font action dialog. Results are read from
 * preferences, toasts, dialogs and row views built from the list adapter.
 */
package com.valdaza.font.manager;

import static com.valdaza.file.manager.action.BrowserDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.valdaza.R;
import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.font.manager.activities.FontInstallerActivity;
import com.valdaza.font.manager.fontlist.FontBrowserController;
import com.valdaza.font.manager.fontlist.FontListController;
import com.valdaza.font.manager.fontlist.FontPreviewPanel;
import com.valdaza.font.manager.fontmodel.FontInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Tabs, server list, favourites, search, details, preview from both lists, send. */
@RunWith(RobolectricTestRunner.class)
public class FontInstallerActivityTest extends FontTestBase {

  @Test
  public void threeTabsOpenOnServerWithTheirControllers() {
    start();
    // The indicator's first child holds one text view per tab, which must read Installed, Server,
    // Preview in that order.
    ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.indicator).getChildAt(0);
    assertEquals(3, tabs.getChildCount());
    String[] titles = new String[3];
    for (int i = 0; i < 3; i++) {
      titles[i] = ((TextView) tabs.getChildAt(i)).getText().toString();
    }
    assertArrayEquals(new String[] { "Installed", "Server", "Preview" }, titles);
    // The pager opens on index 1, the Server tab, not on the first tab.
    assertEquals(1, activity.viewPager.getCurrentItem());
    assertTrue(FontInstallerActivity.tabs.get("Installed") instanceof FontBrowserController);
    assertTrue(FontInstallerActivity.tabs.get("Server") instanceof FontListController);
    assertTrue(FontInstallerActivity.tabs.get("Preview") instanceof FontPreviewPanel);
  }

  @Test
  public void serverListIsSortedWithDownloadedPreviewTypefaces() throws Exception {
    // only https reaches the server
    String plain = System.clearProperty("http.proxyHost");
    // The proxy host property is cleared only while the activity starts and loads, and it is
    // restored even if loading throws, so later tests see it unchanged.
    try {
      startLoaded();
    } finally {
      restore("http.proxyHost", plain);
    }
    // Sorting ignores case: "alpha" comes first although lowercase letters sort after uppercase in
    // plain string order.
    assertEquals("alpha", shown().get(0).getName());
    assertEquals("Mid", shown().get(1).getName());
    assertEquals("Zeta", shown().get(2).getName());
    for (FontInfo font : shown()) {
      // Each preview must be saved under PREVIEWS_PATH as the name plus ".ttf", be byte-identical
      // to the served file and load as a typeface other than the default.
      File preview = new File(FontListController.PREVIEWS_PATH, font.getName() + ".ttf");
      assertEquals(preview.getPath(), new File(font.getFilePath()).getPath());
      assertArrayEquals(Files.readAllBytes(new File(served, preview.getName()).toPath()),
          Files.readAllBytes(preview.toPath()));
      assertNotSame(android.graphics.Typeface.DEFAULT, font.getTypeface());
    }
    // Row 2 is built fresh from the adapter, and its name label must use that very Typeface
    // object, compared by identity.
    View row = serverList().getAdapter().getView(2, null, serverList());
    assertSame(shown().get(2).getTypeface(), ((TextView) row.findViewById(R.id.font_name)).getTypeface());
    // The preview tab's spinner must offer the same three fonts.
    assertEquals(3, ((Spinner) activity.findViewById(R.id.font_spinner)).getAdapter().getCount());
  }

  @Test
  public void emptyCatalogueShowsEmptyMessage() throws Exception {
    // Points the catalogue at an empty folder: the loading layout stays up showing the empty
    // message, and the list stays hidden.
    System.setProperty("stub.fonts.dir", temp.newFolder("none").getPath());
    start();
    waitFor(() -> activity.getString(R.string.empty_message)
        .equals(((TextView) activity.findViewById(R.id.status_text)).getText().toString()));
    assertTrue(visible(activity.findViewById(R.id.loading_layout)));
    assertFalse(visible(serverList()));
  }

  @Test
  public void favouriteOnAndOffAndFavouritesOnly() throws Exception {
    startLoaded();
    // Item 3 turns on the favourites-only view; with no favourites it shows a toast and all three
    // fonts stay listed.
    menu(3);
    assertEquals(activity.getString(R.string.no_favorites), ShadowToast.getTextOfLatestToast());
    assertEquals(3, shown().size());

    fontAction("Mid", R.string.favorite);
    // Favourites are stored by name under "fi_favorites": one favourite gives "Mid", and removing
    // it leaves an empty string.
    assertEquals("Mid", PreferenceManager.getDefaultSharedPreferences(activity).getString("fi_favorites", ""));
    View row = serverList().getAdapter().getView(1, null, serverList());
    assertTrue(visible(row.findViewById(R.id.favorite_icon)));

    // With the filter on only Mid is left; un-favouriting it while filtered empties the list at
    // once, and item 3 again turns the filter off.
    menu(3);
    assertEquals(1, shown().size());
    fontAction("Mid", R.string.favorite);
    assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("fi_favorites", ""));
    assertEquals(0, shown().size());
    menu(3);
    assertEquals(3, shown().size());
  }

  @Test
  public void searchFiltersByNameAndCollapseShowsAll() throws Exception {
    startLoaded();
    Menu menu = new MenuBuilder(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    // Item 4 is the search action, and typing into its EditText filters the list immediately.
    menu.findItem(4).expandActionView();
    EditText search = (EditText) menu.findItem(4).getActionView();
    // Matching is a case-insensitive substring test: "A" hits alpha and Zeta but not Mid, and "mI"
    // hits only Mid.
    search.setText("A");
    assertEquals(2, shown().size());
    assertEquals("Zeta", shown().get(1).getName());
    search.setText("mI");
    assertEquals("Mid", shown().get(0).getName());
    assertEquals(1, shown().size());
    menu.findItem(4).collapseActionView();
    assertEquals(3, shown().size());
  }

  @Test
  public void detailsTogglesTheSampleLine() throws Exception {
    startLoaded();
    // The row is rebuilt after item 5 so the new setting is read; the sample line must then be
    // visible and drawn in that font's typeface.
    View sample = serverList().getAdapter().getView(0, null, serverList()).findViewById(R.id.font_sample);
    assertFalse(visible(sample));
    menu(5);
    sample = serverList().getAdapter().getView(0, null, serverList()).findViewById(R.id.font_sample);
    assertTrue(visible(sample));
    assertSame(shown().get(0).getTypeface(), ((TextView) sample).getTypeface());
  }

  @Test
  public void previewFromServerListAndSpinner() throws Exception {
    startLoaded();
    // Preview from the action dialog switches the pager to index 2 and must show Zeta with the
    // default phrase.
    fontAction("Zeta", R.string.preview);
    assertEquals(2, activity.viewPager.getCurrentItem());
    FontInfo zeta = shown().get(2);
    // The spinner's parent is the preview page, and all later lookups are scoped to it.
    View page = (View) activity.findViewById(R.id.font_spinner).getParent();
    assertPreview(page, zeta);
    assertEquals(activity.getString(R.string.default_font_phrase),
        ((TextView) page.findViewById(R.id.font_phrase_1)).getText().toString());

    Spinner spinner = (Spinner) page.findViewById(R.id.font_spinner);
    // Choosing spinner entry 0 changes the preview font in the background, so the test waits for
    // the Preview panel's current font before checking the page.
    spinner.setSelection(0);
    waitFor(() -> "alpha".equals(
        ((FontPreviewPanel) FontInstallerActivity.tabs.get("Preview")).getCurrentFont().getName()));
    assertPreview(page, shown().get(0));

    menu(6); // install the previewed font: first comes the backup prompt
    assertEquals(activity.getString(R.string.backupPromptMessage), text(dialog(), R.id.formMessage));
  }

  @Test
  public void sendOffersTheDownloadedFontToOtherApps() throws Exception {
    startLoaded();
    fontAction("Mid", R.string.send);
    // The send chooser must be titled with the downloaded file name, the font name plus ".ttf".
    assertEquals("Mid.ttf", text(dialog(), R.id.dialog_title));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // Android's own answer to a file that is not a font
  public void previewFromLocalTab() throws Exception {
    // A real font is copied under the storage root next to a text file, so the Installed tab lists
    // both.
    File local = new File(AppConstants.storageRoot, "Local.ttf");
    local.getParentFile().mkdirs();
    copy(new File(DEJAVU, "DejaVuSans-Bold.ttf"), local);
    Files.write(new File(local.getParentFile(), "readme.txt").toPath(), "not a font".getBytes());
    startLoaded();
    activity.viewPager.setCurrentItem(0);
    idle();
    ListView files = (ListView) activity.findViewById(R.id.file_list);
    waitFor(() -> row(files, "Local.ttf") >= 0);
    int txt = row(files, "readme.txt");
    // Tapping the text file must give the not-a-font message, and its negative button must open a
    // chooser titled with that file's name.
    files.performItemClick(null, txt, txt);
    idle();
    assertEquals(activity.getString(R.string.not_a_font), text(dialog(), R.id.formMessage));
    click(dialog(), R.id.negativeButton); // Open: the opener's app chooser
    assertEquals("readme.txt", text(dialog(), R.id.dialog_title));
    int at = row(files, "Local.ttf");
    // Tapping the font and picking Preview must switch to the Preview tab, with this local file as
    // the current font and its name label shown.
    files.performItemClick(null, at, at);
    idle();
    pick(activity.getString(R.string.preview));
    assertEquals(2, activity.viewPager.getCurrentItem());
    FontInfo font = ((FontPreviewPanel) FontInstallerActivity.tabs.get("Preview")).getCurrentFont();
    assertEquals(local.getPath(), font.getFilePath());
    View page = (View) activity.findViewById(R.id.font_spinner).getParent();
    assertTrue(visible(page.findViewById(R.id.font_name)));
    assertPreview(page, font);

    // Back on the Installed tab goes up one folder: the browser's base path must become the parent
    // of the storage root.
    activity.viewPager.setCurrentItem(0);
    activity.onBackPressed();
    FileListController browser = ((FontBrowserController) FontInstallerActivity.tabs.get("Installed")).getBrowser();
    waitFor(() -> local.getParentFile().getParentFile().equals(new File(browser.basePath)));
  }

  /**
   * The name label must match, and the sample line and both phrase lines must use the font's own
   * Typeface instance, compared by identity.
   */
  private static void assertPreview(View page, FontInfo font) {
    assertEquals(font.getName(), ((TextView) page.findViewById(R.id.font_name)).getText().toString());
    for (int id : new int[] { R.id.font_sample, R.id.font_phrase_1, R.id.font_phrase_5 }) {
      assertSame(font.getTypeface(), ((TextView) page.findViewById(id)).getTypeface());
    }
  }
}
