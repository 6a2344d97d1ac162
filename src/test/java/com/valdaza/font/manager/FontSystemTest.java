/*
 * Drives the font installer through its screens under Robolectric and checks what ends up on disk,
 * in the preferences and in the device log. Each test starts from the base class's fixture: three
 * served fonts, an install folder holding Arial.ttf and Other.ttf with text contents, and no
 * backups. Settings are reached by building a separate preferences activity and firing one
 * preference's click listener. The dialog that opens is then driven with the shared dialog() and
 * click helpers. Background jobs are awaited by polling with waitFor.
 */
package com.valdaza.font.manager;

import static com.valdaza.file.manager.action.BrowserDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaza.R;
import com.valdaza.font.manager.activities.FontInstallerActivity;
import com.valdaza.font.manager.activities.FontInstallerPrefs;
import com.valdaza.font.manager.backup.SystemFontManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Install over system fonts, backups, reboot and settings, on the test's install folder. */
@RunWith(RobolectricTestRunner.class)
public class FontSystemTest extends FontTestBase {

  /**
   * Needs start() or startLoaded() first, since activity is null until then.
   */
  private SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(activity);
  }

  /**
   * Fires the click listener directly instead of a tap, then idles so the dialog it opens is
   * shown. A key with no preference, or a preference without a click listener, ends in a
   * NullPointerException.
   */
  private static FontInstallerPrefs settings(String key) {
    FontInstallerPrefs settings = Robolectric.buildActivity(FontInstallerPrefs.class).setup().get();
    Preference preference = settings.getPreferenceScreen().findPreference(key);
    preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    idle();
    return settings;
  }

  private void waitForRebootPrompt() throws Exception {
    // Each part is checked before the next because, while the job still runs, there may be no
    // dialog or one without a title view.
    waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.title) != null
        && activity.getString(R.string.rebootTitle).equals(text(dialog(), R.id.title)));
  }

  private byte[] bytes(File file) throws Exception {
    return Files.readAllBytes(file.toPath());
  }

  @Test
  public void installOverChosenFontsAfterSkippingBackupThenRebootPrompt() throws Exception {
    File arial = new File(installDir, "Arial.ttf");
    File other = new File(installDir, "Other.ttf");
    // Narrowed first so the final check proves the install leaves the file rw-r--r--, rather than
    // simply leaving it unchanged.
    Files.setPosixFilePermissions(arial.toPath(), PosixFilePermissions.fromString("rw-------"));
    startLoaded();
    settings("fi_select_fonts");
    pick("Other.ttf");
    click(dialog(), R.id.negative_button);
    // Two ';'-separated entries after picking Other.ttf, so both install-folder fonts are chosen;
    // an empty value would split to length 1.
    assertEquals(2, prefs().getString("fi_system_fonts_to_overwrite", "").split(";").length);

    // The install first asks about a backup, and declining it also turns that prompt off for later
    // installs.
    fontAction("alpha", R.string.install);
    assertEquals(activity.getString(R.string.backup), text(dialog(), R.id.title));
    click(dialog(), R.id.negativeButton);
    assertFalse(prefs().getBoolean("fi_prompt_backup", true));
    waitForRebootPrompt();
    // Both chosen files must now hold exactly the bytes of the served alpha.ttf.
    byte[] alpha = bytes(new File(served, "alpha.ttf"));
    assertArrayEquals(alpha, bytes(arial));
    assertArrayEquals(alpha, bytes(other));
    assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(arial.toPath())));
    // The system partition is put back to read-only once the copy is done.
    assertTrue(deviceLog().stream().anyMatch(line -> line.startsWith("mount -o remount,ro")));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE) // Android's own answer to a file that is not a font
  public void nonFontIsRefusedAndInstallFolderKept() throws Exception {
    // A fourth served file holding plain text. startLoaded waits for it too, since it counts every
    // file in served.
    Files.write(new File(served, "Broken.ttf").toPath(), "not a font".getBytes());
    startLoaded();
    // Turned off so the install goes straight to checking the font, with no backup dialog in
    // between.
    prefs().edit().putBoolean("fi_prompt_backup", false).commit();
    fontAction("Broken", R.string.install);
    assertEquals(activity.getString(R.string.invalidFont), text(dialog(), R.id.formMessage));
    // Still only the two original files with their old contents, so the refused font was never
    // copied in.
    assertEquals(2, installDir.list().length);
    assertEquals("old arial", new String(bytes(new File(installDir, "Arial.ttf"))));
    assertEquals("old other", new String(bytes(new File(installDir, "Other.ttf"))));
  }

  @Test
  public void backupThenRestoreCopiesBothWays() throws Exception {
    File arial = new File(installDir, "Arial.ttf");
    startLoaded();
    // The options item with id 1 leads to a list with Backup and Restore rows.
    menu(1);
    pick(activity.getString(R.string.backup));
    File saved = new File(FontInstallerActivity.backupDir, "Arial.ttf");
    // The backup runs in the background, so the copy is polled for rather than checked once.
    waitFor(() -> saved.exists() && "old arial".equals(new String(bytes(saved))));

    // Overwritten so that the restore has a change to undo.
    Files.write(arial.toPath(), "installed".getBytes());
    menu(1);
    pick(activity.getString(R.string.restore));
    ListView rows = (ListView) dialog().findViewById(R.id.dialog_list);
    // After backing up an install folder of two files, the restore list shows two rows.
    assertEquals(2, rows.getAdapter().getCount());
    click(dialog(), R.id.negative_button);
    waitFor(() -> "old arial".equals(new String(bytes(arial))));
    waitForRebootPrompt();
  }

  @Test
  public void rebootFromMenuAndPromptRunThroughStandIn() throws Exception {
    start();
    // Item id 0 reboots straight away, which leaves one reboot line in the device log.
    menu(0);
    assertEquals(1, deviceLog().stream().filter(line -> line.startsWith("reboot")).count());
    SystemFontManager.showRebootDialog(activity);
    idle();
    Dialog prompt = dialog();
    // The prompt's negativeButton carries the reboot label, so tapping it both closes the prompt
    // and logs a second reboot.
    assertEquals(activity.getString(R.string.reboot), text(prompt, R.id.negativeButton));
    click(prompt, R.id.negativeButton);
    assertFalse(prompt.isShowing());
    assertEquals(2, deviceLog().stream().filter(line -> line.startsWith("reboot")).count());
  }

  @Test
  public void phraseIsSavedAndShownOnPreview() throws Exception {
    start();
    settings("fi_font_phrase");
    EditText input = (EditText) dialog().findViewById(R.id.input);
    // With no phrase saved, the dialog opens filled with the default phrase.
    assertEquals(activity.getString(R.string.default_font_phrase), input.getText().toString());
    input.setText("Sphinx of black quartz");
    click(dialog(), R.id.negativeButton);
    assertEquals("Sphinx of black quartz", prefs().getString("fi_font_phrase", null));
    // The installer that is already running shows the new phrase in font_phrase_3 without being
    // restarted.
    TextView phrase = (TextView) activity.findViewById(R.id.font_phrase_3);
    assertEquals("Sphinx of black quartz", phrase.getText().toString());
  }

  @Test
  public void installFolderIsPickedAndUsedOnNextStart() throws Exception {
    File sub = new File(installDir, "sub");
    sub.mkdir();
    start();
    settings("fi_install_path");
    Dialog picker = dialog();
    ListView files = (ListView) picker.findViewById(R.id.file_list);
    // The picker lists folders in the background, so the row is polled for before the tap.
    waitFor(() -> row(files, "sub") >= 0);
    files.performItemClick(null, row(files, "sub"), row(files, "sub"));
    // The sub row disappearing shows that the picker has moved into sub, which is empty.
    waitFor(() -> row(files, "sub") < 0);
    click(picker, R.id.ok_button);
    // Compared through File.getPath because the base class saved the path with a trailing '/',
    // which File drops.
    assertEquals(sub.getPath(), new File(prefs().getString("fi_install_path", "")).getPath());
    // The first installer is torn down so that the next start reads the saved path into the static
    // installDir.
    controller.pause().stop().destroy();
    start();
    assertEquals(sub.getPath(), FontInstallerActivity.installDir.getPath());
  }
}
