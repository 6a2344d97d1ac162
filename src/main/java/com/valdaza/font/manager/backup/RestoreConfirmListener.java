/*
 * Restore button of the backup chooser. It turns the checked entries into files under the backup
 * directory and copies them into the system install directory, overwriting, with mode 0644.
 * RestoreDoneCallback is registered so the reboot prompt appears once the copy finishes.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

import com.valdaza.file.manager.operations.CopyTask;
import com.valdaza.font.manager.activities.FontInstallerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
  final BackupManager manager;

  RestoreConfirmListener(BackupManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();

    // Restore selected files to the system fonts folder
    List<File> fontFiles = new ArrayList<File>();
    // Index i of selected matches index i of fileNames because showFontChooser fills both
    // together; with nothing checked, CopyTask receives an empty array.
    for (int i = 0; i < manager.selected.length; i++) {
      if (manager.selected[i]) {
        fontFiles.add(new File(FontInstallerActivity.backupDir, manager.fileNames[i]));
      }
    }
    CopyTask copy = new CopyTask(
        manager.context,
        fontFiles.toArray(new File[0]),
        FontInstallerActivity.installDir);
    copy.setFinishListener(new RestoreDoneCallback(this));
    copy.setOverwrite();
    copy.setPermissions("0644");
    copy.startCopy();
  }
}
