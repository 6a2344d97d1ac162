package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class ReloadListener implements DialogInterface.OnClickListener {
  final FileTransferTask operation;

  ReloadListener(FileTransferTask task) {
    operation = task;
  }

  /**
   * Reloads through the task's static helper, then dismisses the dialog that asked.
   */
  public final void onClick(DialogInterface dialogInterface, int arg1) {
    FileTransferTask.reload(operation);
    dialogInterface.dismiss();
  }
}
