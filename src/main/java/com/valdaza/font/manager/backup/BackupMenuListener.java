/*
 * Routes a click in the backup menu by position: 0 starts a backup, 1 opens the restore chooser,
 * and the cancel entry at 2 only closes the dialog.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

final class BackupMenuListener implements DialogInterface.OnClickListener {
  final BackupManager manager;

  BackupMenuListener(BackupManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (which == 0) manager.backupFonts();
    else if (which == 1) manager.showFontChooser();
  }
}
