/*
 * OK button of the system font selection dialog. It collects the checked names in
 * install-directory order and saves them as the fonts to overwrite. With nothing checked an empty
 * string is saved, which later splits into one empty name that the install thread skips.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

final class SystemFontConfirmListener implements DialogInterface.OnClickListener {
  final SystemFontManager manager;

  SystemFontConfirmListener(SystemFontManager manager) {
    this.manager = manager;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    List<String> fonts = new ArrayList<String>();
    for (int i = 0; i < manager.selected.length; i++) {
      if (manager.selected[i]) fonts.add(manager.fontNames[i]);
    }
    manager.saveFontsToOverwrite(fonts.toArray(new String[0]));
  }
}
