/*
 * Button listener for a multi-file move. MultiMoveThread reads the task's stopped flag before each
 * file, so a stop takes effect at the next file.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class StopMultiMoveListener implements DialogInterface.OnClickListener {
  final FileTransferTask operation;

  StopMultiMoveListener(FileTransferTask task) {
    operation = task;
  }

  /**
   * Stops the move through the task's static helper, then dismisses the dialog that asked.
   */
  public final void onClick(DialogInterface dialogInterface, int which) {
    FileTransferTask.stop(operation);
    dialogInterface.dismiss();
  }
}
