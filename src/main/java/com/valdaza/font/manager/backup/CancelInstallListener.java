/*
 * Cancel button of the install progress dialog; it sets the manager's cancelled flag, which
 * FontInstallThread checks before each remaining copy.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

final class CancelInstallListener implements DialogInterface.OnClickListener {
  final SystemFontManager manager;

  CancelInstallListener(SystemFontManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    manager.cancelled = true;
    dialog.dismiss();
  }
}
