package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class RefreshListener implements DialogInterface.OnClickListener {
  final FileTransferTask operation;

  RefreshListener(FileTransferTask task) {
    operation = task;
  }

  /**
   * Refreshes through the task's static helper, then dismisses the dialog that asked.
   */
  public final void onClick(DialogInterface dialogInterface, int arg1) {
    FileTransferTask.refresh(operation);
    dialogInterface.dismiss();
  }
}
