/*
 * Cancel-button listener for the restore chooser that only dismisses the dialog; it never uses the
 * stored manager.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

final class BackupDismissListener implements DialogInterface.OnClickListener {
  final BackupManager manager;

  BackupDismissListener(BackupManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
