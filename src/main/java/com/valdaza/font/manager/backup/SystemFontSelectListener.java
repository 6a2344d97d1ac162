/*
 * Copies checkbox changes in the system font selection dialog into the manager's selected array,
 * indexed like fontNames, for SystemFontConfirmListener to read.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

final class SystemFontSelectListener implements DialogInterface.OnMultiChoiceClickListener {
  final SystemFontManager manager;

  SystemFontSelectListener(SystemFontManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    manager.selected[which] = isChecked;
  }
}
