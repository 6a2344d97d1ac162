/*
 * Installs a font file over chosen system font files and keeps the saved choice of which files
 * those are. installFont may first prompt for a backup; it then downloads the file if it is
 * absent, checks that it loads as a typeface, reads the overwrite list, shows a progress dialog
 * and starts FontInstallThread. The thread reports back through handler. The dialog listeners
 * share this object's fields: fontNames and selected for the selection dialog, fontsToOverwrite
 * and cancelled for the install, and prefs for the saved list and the backup-prompt flag.
 */
package com.valdaza.font.manager.backup;

import com.valdaza.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.dialog.ProgressDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.font.manager.activities.FontInstallerActivity;
import com.valdaza.font.manager.fontlist.FontListController;
import com.valdaza.font.manager.fontmodel.FontInfo;

import java.io.File;

public final class SystemFontManager {

  public SystemFontManager(Context context) {
    this.context = context;
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Load a typeface from a file.
   * 
   * @return the typeface, or null if it could not be loaded (Android answers a file that is not a
   *         font with the default typeface)
   */
  public static Typeface loadTypeface(File file) {
    try {
      Typeface typeface = Typeface.createFromFile(file);
      // Comparing against DEFAULT lets isValidFont reject files that did not load as a distinct
      // typeface, as well as files that threw.
      return typeface == Typeface.DEFAULT ? null : typeface;
    } catch (RuntimeException e) {
      Log.e("FontInstaller", "Failed getting typeface: " + file, e);
    } catch (Exception e) {
      Log.e("FontInstaller", "Failed getting typeface: " + file, e);
    }
    return null;
  }

  /**
   * Show a dialog prompting the user to reboot his device.
   */
  public static void showRebootDialog(Context context) {
    new FormDialogBuilder(context, UiUtils.getDialogTheme()).disableCanceledOnTouchOutside()
        .makeNotCancelable().setTitle(context.getString(R.string.rebootTitle))
        .setMessage(context.getString(R.string.rebootMessage))
        .setPositiveButton(R.string.rebootLater, new RebootPromptDismissListener())
        .setNegativeButton(R.string.reboot, new RebootListener()).show();
  }

  /**
   * Let the user choose which system fonts get overwritten.
   */
  public final void showFontSelectionDialog() {
    // Names in the install directory; null means it could not be listed, and then no dialog is
    // shown.
    fontNames = FontInstallerActivity.installDir.list();
    if (fontNames != null) {
      selected = new boolean[fontNames.length];

      // Load fonts to overwrite
      String[] savedFonts = loadFontsToOverwrite();
      for (int i = 0; i < fontNames.length; i++) {
        // A name is pre-checked when it equals any saved entry; saved entries absent from the
        // directory are ignored. For example, saved "Arial.ttf;Foo.ttf" with directory [Arial.ttf,
        // DroidSans.ttf] checks only index 0.
        for (String element : savedFonts) {
          if (element.equals(fontNames[i])) {
            selected[i] = true;
            break;
          }
        }
      }

      // Show dialog
      new ListDialogBuilder(context, UiUtils.getDialogTheme()).setTitle(
          context.getString(R.string.selectSystemFonts)).setIconResource(R.drawable.ic_font)
          .setMultiChoiceItems(fontNames, selected, new SystemFontSelectListener(this))
          .setPositiveButton(R.string.cancel, new SystemFontDismissListener(this))
          .setNegativeButton(R.string.ok, new SystemFontConfirmListener(this)).show();
    }
  }

  /**
   * Install a font to user-specified system fonts.
   */
  public final void installFont(FontInfo fontInfo) {
    // Check if the user hasn't backed up yet
    if (FontInstallerActivity.backupDir.list() == null
        && prefs.getBoolean("fi_prompt_backup", true)) {
      // Show the prompt to backup fonts
      new FormDialogBuilder(context, UiUtils.getDialogTheme())
          .setIcon(R.drawable.ic_backup)
          .setTitle(R.string.backup)
          .setMessage(R.string.backupPromptMessage)
          .setPositiveButton(R.string.backup, new BackupPromptListener(this))
          .setNegativeButton(R.string.skip, new SkipBackupListener(this, fontInfo))
          .show();
    } else {
      // Download the font if it doesn't exist
      File fontFile = new File(fontInfo.getFilePath());
      // A file already at the font's path is reused without downloading; a failed or partial
      // download is caught by the typeface check just below.
      if (!fontFile.exists()) {
        FontListController.downloadFile(
            fontInfo.getUrl(),
            fontInfo.getFilePath());
      }
      if (!isValidFont(fontFile)) {
        // Show error message
        new FormDialogBuilder(context, UiUtils.getDialogTheme()).setIcon(R.drawable.ic_font)
            .setTitle(fontInfo.getName())
            .setMessage(context.getString(R.string.invalidFont))
            .setPositiveButton(R.string.ok, new SystemFontErrorDismissListener(this))
            .show();
      } else {
        // Load the system fonts to overwrite and show the progress
        fontsToOverwrite = loadFontsToOverwrite();
        // The maximum is the number of saved names, including empty or missing ones that the
        // thread later skips without a progress message.
        progressDialog = new ProgressDialogBuilder(context, UiUtils.getDialogTheme())
            .setIconResource(R.drawable.ic_font)
            .setTitleResource(R.string.installingFont)
            .showProgressBar()
            .setMaxProgressAndMessage(fontsToOverwrite.length, "")
            .setPositiveButton(R.string.cancel, new CancelInstallListener(this));
        // progressDialog is assigned and shown before the thread starts, so the handler's progress
        // and dismiss messages find it set.
        progressDialog.show();
        // Start installing the font
        new FontInstallThread(this, fontFile).start();
      }
    }
  }

  /**
   * Save the names of the system fonts to overwrite.
   */
  public final void saveFontsToOverwrite(String[] fonts) {
    // Joins with ";" and no trailing separator: ["Arial.ttf", "DroidSans.ttf"] becomes
    // "Arial.ttf;DroidSans.ttf", and a name containing ";" would split apart on load.
    StringBuilder builder = new StringBuilder();
    for (int i = 0, l = fonts.length; i < l; i++) {
      builder.append(fonts[i]);
      if (i < l - 1) builder.append(";");
    }
    SharedPreferences.Editor ed = prefs.edit();
    ed.putString("fi_system_fonts_to_overwrite", builder.toString());
    ed.commit();
  }

  /**
   * Check a font file's validity for usage in Android.
   * 
   * @param fontFile the font file
   * @return true if the font file is valid, false otherwise
   */
  private static boolean isValidFont(File fontFile) {
    return loadTypeface(fontFile) != null;
  }

  /**
   * @return the saved system fonts to overwrite, or the default ones
   */
  private String[] loadFontsToOverwrite() {
    // The default string is built the same way from defaultFonts and is used only when no list has
    // been saved.
    StringBuilder builder = new StringBuilder();
    for (int i = 0, l = defaultFonts.length; i < l; i++) {
      builder.append(defaultFonts[i]);
      if (i < l - 1) builder.append(";");
    }
    // Splitting the saved string returns the names; an empty saved string gives one "" entry.
    return prefs.getString("fi_system_fonts_to_overwrite", builder.toString()).split(";");
  }

  private static final String[] defaultFonts = {
      "Arial.ttf",
      "Clockopia.ttf",
      "Roboto-Regular.ttf",
      "DroidSans.ttf",
      "DroidSans-Bold.ttf"
  };
  Context context;
  SharedPreferences prefs;
  ProgressDialogBuilder progressDialog;
  String[] fontNames;
  boolean[] selected;
  /**
   * Created along with the manager, so it is bound to the looper of the thread that constructs
   * SystemFontManager.
   */
  Handler handler = new SystemFontHandler(this);
  String[] fontsToOverwrite;
  boolean cancelled;
}
