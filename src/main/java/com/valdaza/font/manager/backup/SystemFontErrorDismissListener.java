/*
 * OK button of the invalid-font message; it only dismisses the dialog and never uses the stored
 * manager.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

final class SystemFontErrorDismissListener implements DialogInterface.OnClickListener {
  final SystemFontManager manager;

  SystemFontErrorDismissListener(SystemFontManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
