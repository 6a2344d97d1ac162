/*
 * Drives the backup and restore menus for system fonts. showMenu offers backup, restore and cancel
 * through BackupMenuListener. Backup copies every file in the install directory into the backup
 * directory, and restore lists the backup file names in a multi-choice dialog. fileNames and
 * selected are shared: BackupSelectListener updates the checks and RestoreConfirmListener reads
 * both arrays, so their indexes must match.
 */
package com.valdaza.font.manager.backup;

import com.valdaza.R;
import android.content.Context;
import android.widget.Toast;

import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.file.manager.operations.CopyTask;
import com.valdaza.font.manager.activities.FontInstallerActivity;

import java.io.File;

public final class BackupManager {

  public BackupManager(Context context) {
    this.context = context;
  }

  /**
   * Show the backup/restore menu.
   */
  public final void showMenu() {
    final String[] options = {
        context.getString(R.string.backup),
        context.getString(R.string.restore),
        context.getString(R.string.cancel)
    };
    new ListDialogBuilder(context, UiUtils.getDialogTheme())
        .setTitle(context.getString(R.string.backupMenuTitle))
        .setSimpleItems(options, new BackupMenuListener(this)).show();
  }

  /**
   * Show the list of backed up fonts to restore.
   */
  public final void showFontChooser() {
    // list() returns null when the backup directory is missing or unreadable, which leads to the
    // toast; an existing empty directory gives an empty array and still shows the dialog.
    fileNames = FontInstallerActivity.backupDir.list();
    if (fileNames != null) {
      selected = new boolean[fileNames.length];
      // Every backup starts checked, so confirming without changes restores all of them.
      for (int i = 0; i < selected.length; i++) {
        selected[i] = true;
      }
      new ListDialogBuilder(context, UiUtils.getDialogTheme())
          .setTitle(context.getString(R.string.restore))
          .setMultiChoiceItems(fileNames, selected, new BackupSelectListener(this))
          .setPositiveButton(R.string.cancel, new BackupDismissListener(this))
          .setNegativeButton(R.string.restore, new RestoreConfirmListener(this)).show();
    } else {
      Toast.makeText(context, context.getString(R.string.noBackupsFound), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Backup installed system fonts.
   * 
   * @return always true
   */
  public final boolean backupFonts() {
    // A null listing of the install directory skips the copy, yet the method still returns true.
    final File[] systemFonts = FontInstallerActivity.installDir.listFiles();
    if (systemFonts != null) {
      // The backup directory is created first so the copy has a destination on the very first
      // backup.
      FontInstallerActivity.backupDir.mkdirs();
      CopyTask copy = new CopyTask(context, systemFonts, FontInstallerActivity.backupDir);
      copy.setOverwrite();
      copy.startCopy();
    }
    return true;
  }

  final Context context;
  boolean[] selected;
  String[] fileNames;
}
