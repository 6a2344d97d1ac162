/*
 * Confirm handler for the overwrite prompt: it sets the task's overwrite flag, closes the prompt
 * and starts the move.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class OperationConfirmListener implements DialogInterface.OnClickListener {
  final FileTransferTask operation;

  OperationConfirmListener(FileTransferTask task) {
    operation = task;
  }

  public final void onClick(DialogInterface dialogInterface, int which) {
    // The flag is set before startMove so the move sees it.
    operation.overwrite = true;
    dialogInterface.dismiss();
    operation.startMove();
  }
}
