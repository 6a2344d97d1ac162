/*
 * Skip button of the backup prompt. It stores "fi_prompt_backup" as false and then calls
 * installFont again with the font that raised the prompt.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.valdaza.font.manager.fontmodel.FontInfo;

final class SkipBackupListener implements DialogInterface.OnClickListener {
  final SystemFontManager manager;
  private final FontInfo fontInfo;

  SkipBackupListener(SystemFontManager manager, FontInfo fontInfo) {
    this.manager = manager;
    this.fontInfo = fontInfo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Skip backup
    SharedPreferences.Editor ed = manager.prefs.edit();
    ed.putBoolean("fi_prompt_backup", false);
    ed.commit();
    // The flag is committed before this call, so installFont no longer shows the prompt and goes
    // on to download, validate and install; a null fontInfo only records the skip.
    if (fontInfo != null) manager.installFont(fontInfo);
  }
}
