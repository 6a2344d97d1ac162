/*
 * Receives the outcome of a FileTransferTask together with its source and target files.
 */
package com.valdaza.file.manager.operations;

import java.io.File;

public interface OperationCallback {
  void onFinished(FileTransferTask task, boolean success, File source,
      File target);
}
