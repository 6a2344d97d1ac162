/*
 * Button listener for a single-file move. SingleMoveThread checks no stopped flag itself; it makes
 * one move call and then posts what 3.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class StopSingleMoveListener implements DialogInterface.OnClickListener {
  final FileTransferTask operation;

  StopSingleMoveListener(FileTransferTask task) {
    operation = task;
  }

  /**
   * Dismisses first, then sends the task to the background before stopping it, in that order.
   */
  public final void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
    FileTransferTask.sendToBackground(operation);
    FileTransferTask.stop(operation);
  }
}
