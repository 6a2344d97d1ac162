/*
 * Adapts the browser's dismiss callback to a dialog, so a dismiss request from the browser closes
 * the dialog it is shown in.
 */
package com.valdaza.font.manager.activities;

import android.app.Dialog;

import com.valdaza.file.manager.browser.DismissListener;

final class DialogDismisser
implements DismissListener {

  private final Dialog dialog;
  final InstallPathClickListener selector;

  DialogDismisser(InstallPathClickListener selector, Dialog dialog) {
    this.selector = selector;
    this.dialog = dialog;
  }

  @Override
  public final void onDismiss() {
    dialog.dismiss();
  }
}
