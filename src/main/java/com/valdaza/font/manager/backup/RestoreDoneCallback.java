package com.valdaza.font.manager.backup;

import com.valdaza.file.manager.operations.OnCopyCompleteListener;

final class RestoreDoneCallback implements OnCopyCompleteListener {
  final RestoreConfirmListener restore;

  RestoreDoneCallback(RestoreConfirmListener restore) {
    this.restore = restore;
  }

  @Override
  public final void onComplete() {
    // Show the reboot prompt
    SystemFontManager.showRebootDialog(restore.manager.context);
  }
}
