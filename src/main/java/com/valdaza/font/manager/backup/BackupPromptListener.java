/*
 * Backup button of the prompt that installFont shows before any backup exists. It stores
 * "fi_prompt_backup" as false so the prompt does not appear again, then starts a full backup; the
 * font install that raised the prompt is not resumed here.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class BackupPromptListener implements DialogInterface.OnClickListener {
  final SystemFontManager manager;

  BackupPromptListener(SystemFontManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Backup Fonts
    SharedPreferences.Editor ed = manager.prefs.edit();
    ed.putBoolean("fi_prompt_backup", false);
    ed.commit();
    BackupManager backup = new BackupManager(manager.context);
    backup.backupFonts();
  }
}
