package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class ReloadListener implements DialogInterface.OnClickListener {
  final FileTransferTask operation;

  ReloadListener(FileTransferTask task) {
    operation = task;
  }

  /**
   * Hides the progress and sends the transfer to the background, then dismisses the dialog that
   * asked.
   */
  public final void onClick(DialogInterface dialogInterface, int arg1) {
    FileTransferTask.finish(operation);
    FileTransferTask.reload(operation);
    dialogInterface.dismiss();
  }
}
