/*
 * Background worker that copies one font file over each selected system font. It remounts /system
 * read-write and copies to each listed name that exists in the install directory while cancelled
 * is false. After each copy it sets mode 0644 and posts a what-0 progress message naming the file.
 * At the end it remounts read-only, posts what 1 to close the progress dialog, and after half a
 * second posts what 2 to show the reboot prompt.
 */
package com.valdaza.font.manager.backup;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.valdaza.font.manager.activities.FontInstallerActivity;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.Remounter;

import java.io.File;

final class FontInstallThread extends Thread {
  final SystemFontManager manager;
  private final File fontFile;

  FontInstallThread(SystemFontManager manager, File fontFile) {
    this.manager = manager;
    this.fontFile = fontFile;
  }

  @Override
  public void run() {
    Looper.prepare();
    Remounter.remount("/system", "rw");
    for (String overwrite : manager.fontsToOverwrite) {
      File systemFont = new File(FontInstallerActivity.installDir, overwrite);
      // Splitting an empty saved string yields one "" entry, which is skipped here, as are names
      // missing from the install directory, so only existing fonts are replaced.
      if (!manager.cancelled && !overwrite.equals("") && systemFont.exists()) {
        DirectoryUtil.copyFile(fontFile, systemFont);
        DirectoryUtil.setMode(systemFont.getAbsolutePath(), "0644");
        // Notify progress
        Message msg = manager.handler.obtainMessage(0);
        Bundle data = new Bundle();
        data.putString("msg", overwrite);
        msg.setData(data);
        msg.setTarget(manager.handler);
        msg.sendToTarget();
      }
    }
    // The read-only remount and both closing messages run even after a cancel, because cancelling
    // only skips the remaining copies.
    Remounter.remount("/system", "ro");
    manager.handler.sendEmptyMessage(1);
    // Show reboot dialog
    manager.handler.sendEmptyMessageDelayed(2, 500);
  }
}
