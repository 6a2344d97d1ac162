/*
 * Worker thread for a FileTransferTask with one source. It passes the task's target to move
 * unchanged, whereas MultiMoveThread joins each file name onto it, and reports under the key
 * "result".
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

final class SingleMoveThread extends Thread {
  final FileTransferTask operation;

  SingleMoveThread(FileTransferTask task) {
    operation = task;
  }

  /**
   * Moves the single source to the target off the UI thread. It reports the result as what 3, the
   * same way MultiMoveThread does.
   */
  public final void run() {
    Looper.prepare();
    boolean success = operation.move(operation.source, operation.target);
    Message complete = operation.handler.obtainMessage(3);
    Bundle result = new Bundle();
    result.putBoolean("result", success);
    complete.setData(result);
    complete.setTarget(operation.handler);
    complete.sendToTarget();
  }
}
