/*
 * Finish listener for the restore copy; it reaches the context through the confirming listener's
 * BackupManager and shows the reboot prompt.
 */
package com.valdaza.font.manager.backup;

import com.valdaza.file.manager.operations.FinishListener;

final class RestoreDoneCallback implements FinishListener {
  final RestoreConfirmListener restore;

  RestoreDoneCallback(RestoreConfirmListener restore) {
    this.restore = restore;
  }

  @Override
  public final void onFinish() {
    // Show the reboot prompt
    SystemFontManager.showRebootDialog(restore.manager.context);
  }
}
