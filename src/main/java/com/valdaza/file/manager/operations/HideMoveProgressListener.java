/*
 * Binds one FileTransferTask to a dialog button; the constructor stores it and each click passes
 * it to the static hideProgress.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class HideMoveProgressListener implements DialogInterface.OnClickListener {
  final FileTransferTask operation;

  HideMoveProgressListener(FileTransferTask task) {
    operation = task;
  }

  /**
   * Hides the progress through the task's static helper, then dismisses the dialog that asked.
   */
  public final void onClick(DialogInterface dialogInterface, int which) {
    FileTransferTask.hideProgress(operation);
    dialogInterface.dismiss();
  }
}
