/*
 * Turns a released, uncancelled back key in the dialog into a move to the browser's parent folder.
 */
package com.valdaza.font.manager.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.valdaza.file.manager.browser.FileListController;

final class BackKeyListener
implements DialogInterface.OnKeyListener {

  private final FileListController browser;
  final InstallPathClickListener selector;

  BackKeyListener(InstallPathClickListener selector, FileListController browser) {
    this.selector = selector;
    this.browser = browser;
  }

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // back key released
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
      browser.goToParent();
      // Returning true consumes the event, so the dialog's own back handling does not close it.
      return true;
    }
    return false;
  }
}
