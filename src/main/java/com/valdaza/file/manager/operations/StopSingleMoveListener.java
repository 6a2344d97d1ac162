package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class StopSingleMoveListener implements DialogInterface.OnClickListener {
  final FileTransferTask operation;

  StopSingleMoveListener(FileTransferTask task) {
    operation = task;
  }

  /**
   * Dismisses first, then finishes the task before reloading, in that order.
   */
  public final void onClick(DialogInterface dialogInterface, int arg1) {
    dialogInterface.dismiss();
    FileTransferTask.finish(operation);
    FileTransferTask.reload(operation);
  }
}
