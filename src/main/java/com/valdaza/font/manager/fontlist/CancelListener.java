/*
 * Closes its dialog when clicked. FontSelectedListener attaches it as the cancel button of its
 * not-a-font dialog.
 */
package com.valdaza.font.manager.fontlist;

import android.content.DialogInterface;

final class CancelListener
implements DialogInterface.OnClickListener {

  final FontBrowserController controller;

  CancelListener(FontBrowserController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
