/*
 * Notified with the created File after CreateItemListener succeeds.
 */
package com.valdaza.file.manager.operations;

import java.io.File;

public interface FileCreatedCallback {
  void onCreated(File file);
}
