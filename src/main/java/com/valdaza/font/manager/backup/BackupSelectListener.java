/*
 * Copies checkbox changes in the restore chooser into BackupManager.selected; which is the item
 * position, matching the index into fileNames.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

final class BackupSelectListener implements DialogInterface.OnMultiChoiceClickListener {
  final BackupManager manager;

  BackupSelectListener(BackupManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    manager.selected[which] = isChecked;
  }
}
