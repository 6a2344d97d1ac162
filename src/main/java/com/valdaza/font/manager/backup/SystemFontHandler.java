/*
 * Receives FontInstallThread's messages on the looper of the thread that created the manager and
 * updates the dialogs there. what 0 advances the progress dialog with the font name from the "msg"
 * extra, what 1 dismisses it, and what 2 shows the reboot prompt; other codes are ignored.
 */
package com.valdaza.font.manager.backup;

import android.os.Handler;
import android.os.Message;

final class SystemFontHandler extends Handler {
  final SystemFontManager manager;

  SystemFontHandler(SystemFontManager manager) {
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      // Progress update
      manager.progressDialog.updateProgressWithMessage(msg.getData().getString("msg"));
      break;
    case 1:
      // Done installing
      if (manager.progressDialog != null) {
        manager.progressDialog.dismiss();
      }
      break;
    case 2:
      // Display reboot prompt
      SystemFontManager.showRebootDialog(manager.context);
      break;
    }
  }
}
