package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class RefreshListener implements DialogInterface.OnClickListener {
  final FileTransferTask operation;

  RefreshListener(FileTransferTask task) {
    operation = task;
  }

  /**
   * Stops the transfer before its next file, then dismisses the dialog that asked.
   */
  public final void onClick(DialogInterface dialogInterface, int arg1) {
    FileTransferTask.refresh(operation);
    dialogInterface.dismiss();
  }
}
