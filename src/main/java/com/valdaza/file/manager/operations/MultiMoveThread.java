/*
 * Worker thread for a multi-file move of a FileTransferTask. It uses the task's sources, target,
 * stopped flag, move method and handler. Each destination keeps the source's file name inside the
 * target folder. The stopped flag is read only before each file, so a move already begun runs to
 * its end before the closing message.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * Moves each source into the target folder off the UI thread. It posts what 1 with each file name,
 * then what 3 with the result.
 */
final class MultiMoveThread extends Thread {
  final FileTransferTask operation;

  MultiMoveThread(FileTransferTask task) {
    operation = task;
  }

  public final void run() {
    // Gives this worker thread a Looper; loop is never called.
    Looper.prepare();
    boolean success = true;
    File[] sources = operation.sources;
    Message complete = null;
    for (File file : sources) {
      // A stop ends the loop early, and files not yet reached are left in place.
      if (!operation.stopped) {
        File target = new File(operation.target, file.getName());
        // One failed move makes the final message a failure.
        success = operation.move(file, target) && success;
        // A new message is obtained for each file, since a message already sent cannot be sent
        // again.
        complete = operation.handler.obtainMessage(1);
        Bundle data = new Bundle();
        data.putString("message", file.getName());
        complete.setData(data);
        complete.setTarget(operation.handler);
        complete.sendToTarget();
        continue;
      }
      break;
    }
    // This message is always sent, even after a stop. With no sources the result stays true.
    complete = operation.handler.obtainMessage(3);
    Bundle result = new Bundle();
    result.putBoolean("result", success);
    complete.setData(result);
    complete.setTarget(operation.handler);
    complete.sendToTarget();
  }
}
