/*
 * Holds the shared fixture and UI helpers for the font installer tests. Before each test it starts
 * WebStandIn, clears the device log and fills a temporary served folder with three DejaVu fonts
 * under new names. It points stub.fonts.dir at that folder, writes two text files into a temporary
 * install folder and saves that folder in the preferences before any activity exists. Tests then
 * call start or startLoaded, which set controller and activity, and the helpers tap menus, rows
 * and buttons, idling the main looper after each. After each test the activity is destroyed and
 * the property is put back.
 */
package com.valdaza.font.manager;

import static com.valdaza.file.manager.action.BrowserDriver.*;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;
import com.valdaza.R;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.font.installer.lite.FontInstallerLite;
import com.valdaza.font.manager.activities.FontInstallerActivity;
import com.valdaza.font.manager.adapter.FontListAdapter;
import com.valdaza.font.manager.fontmodel.FontInfo;
import com.valdaza.stub.WebStandIn;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The font installer as the app joins it, with the web stand-in serving a folder the test fills. */
public abstract class FontTestBase {
  /**
   * Read from the host machine, so these DejaVu files must be installed there.
   */
  static final File DEJAVU = new File("/usr/share/fonts/truetype/dejavu");
  /** Where the device stand-in records the remounts and reboots asked of it. */
  static final File DEVICE_LOG = new File(System.getenv("DEVICE_LOG"));
  @Rule public TemporaryFolder temp = new TemporaryFolder();
  File served;
  File installDir;
  /**
   * Holds the value stub.fonts.dir had before the test, which stopLoaders puts back.
   */
  String fontsDir;
  ActivityController<FontInstallerLite> controller;
  FontInstallerActivity activity;

  @Before
  public void serveFontsAndMakeInstallFolder() throws Exception {
    WebStandIn.start();
    // Cleared so that deviceLog only sees the remounts and reboots of this test.
    DEVICE_LOG.delete();
    served = temp.newFolder("served");
    // the stand-in lists files by name; the app sorts them case-insensitively
    copy(new File(DEJAVU, "DejaVuSerif.ttf"), new File(served, "Zeta.ttf"));
    // With these names, plain sorting gives Mid, Zeta, alpha, while a case-insensitive sort gives
    // alpha, Mid, Zeta, so the two orders differ.
    copy(new File(DEJAVU, "DejaVuSans.ttf"), new File(served, "alpha.ttf"));
    copy(new File(DEJAVU, "DejaVuSansMono.ttf"), new File(served, "Mid.ttf"));
    // setProperty returns the old value, which is kept in fontsDir.
    fontsDir = System.setProperty("stub.fonts.dir", served.getPath());
    installDir = temp.newFolder("fonts");
    Files.write(new File(installDir, "Arial.ttf").toPath(), "old arial".getBytes());
    Files.write(new File(installDir, "Other.ttf").toPath(), "old other".getBytes());
    // Saved before any activity is built, so the installer starts on this folder.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("fi_install_path", installDir.getPath() + "/").commit();
    // These folders lie outside the temporary folder, so without this they would carry files from
    // one test into the next.
    deleteTree(FontInstallerActivity.backupDir);
    deleteTree(new File(com.valdaza.font.manager.fontlist.FontListController.PREVIEWS_PATH));
  }

  @After
  public void stopLoaders() {
    // Null when the test never started the installer.
    if (controller != null) {
      controller.pause().stop().destroy();
    }
    restore("stub.fonts.dir", fontsDir);
  }

  static void restore(String key, String value) {
    // System.setProperty rejects a null value, so a property that was unset is cleared instead.
    if (value == null) {
      System.clearProperty(key);
    } else {
      System.setProperty(key, value);
    }
  }

  static void copy(File from, File to) throws Exception {
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  static void deleteTree(File file) {
    // listFiles gives null for a plain file or a missing path, so the same call handles files,
    // folders and nothing at all. Children go first because a folder must be empty before it can
    // be deleted.
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteTree(child);
      }
    }
    file.delete();
  }

  static List<String> deviceLog() throws Exception {
    // If the file does not exist yet, nothing was logged.
    return DEVICE_LOG.exists() ? Files.readAllLines(DEVICE_LOG.toPath()) : java.util.Collections.<String>emptyList();
  }

  FontInstallerActivity start() {
    // setup runs create, start, resume and visible, and idle then runs the work those steps queued
    // on the main looper.
    controller = Robolectric.buildActivity(FontInstallerLite.class).setup();
    activity = controller.get();
    idle();
    return activity;
  }

  /** Starts the installer and waits until the server list and every preview typeface are in. */
  FontInstallerActivity startLoaded() throws Exception {
    start();
    // served.list() counts every file in served, so a file a test adds before starting must appear
    // too, and every row needs a loaded typeface.
    waitFor(() -> serverList().getAdapter() != null && shown().size() == served.list().length
        && shown().stream().allMatch(f -> f.getTypeface() != null));
    return activity;
  }

  ListView serverList() {
    return (ListView) activity.findViewById(R.id.font_list);
  }

  List<FontInfo> shown() {
    return ((FontListAdapter) serverList().getAdapter()).getFonts();
  }

  int position(String name) {
    // Names are matched as the list shows them, such as alpha for alpha.ttf; a name that is not
    // listed fails the test.
    for (int i = 0; i < shown().size(); i++) {
      if (shown().get(i).getName().equals(name)) {
        return i;
      }
    }
    throw new AssertionError(name + " not listed");
  }

  /** Builds the options menu of the current tab as the window does, and picks one item. */
  void menu(int id) {
    // The numbers are item ids, not positions, because findItem looks them up; an unknown id hands
    // null to the activity.
    Menu menu = new MenuBuilder(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
    idle();
  }

  /** Taps a server font, then the row of its action dialog with that title. */
  void fontAction(String font, int action) {
    // The position doubles as the row id.
    serverList().performItemClick(null, position(font), position(font));
    idle();
    pick(activity.getString(action));
  }

  /** The row of a file browser's list that shows the file of that name, or -1. */
  static int row(ListView files, String name) {
    // A list whose adapter is not set yet counts as having no rows.
    for (int i = 0; files.getAdapter() != null && i < files.getAdapter().getCount(); i++) {
      if (name.equals(((FileItem) files.getAdapter().getItem(i)).getName())) {
        return i;
      }
    }
    return -1;
  }

  static void click(Dialog dialog, int buttonId) {
    // A dialog without that button throws NullPointerException here, and idle lets the work of the
    // click run.
    dialog.findViewById(buttonId).performClick();
    idle();
  }

  static boolean visible(View view) {
    return view.getVisibility() == View.VISIBLE;
  }
}
