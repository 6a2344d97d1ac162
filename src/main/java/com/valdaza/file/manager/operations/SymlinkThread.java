/*
 * Worker that makes the symbolic link for a SymlinkDialog and reports whether it exists
 * afterwards. It remounts both paths read-write, makes sure the link's folder exists, and runs ln
 * -s with quoted paths through sh or su. It then sends message 0 with a symlinked flag to the
 * dialog's handler.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.valdaza.root.CommandRunner;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.Remounter;
import com.valdaza.root.ShellCommand;

import java.io.File;

final class SymlinkThread extends Thread {
  final SymlinkDialog symlinkDialog;

  SymlinkThread(SymlinkDialog symlinkDialog) {
    this.symlinkDialog = symlinkDialog;
  }

  public final void run() {
    Looper.prepare();
    boolean symlinked = false;
    Remounter.remount(this.symlinkDialog.linkFile.getAbsolutePath(), "rw");
    Remounter.remount(this.symlinkDialog.targetFile.getAbsolutePath(), "rw");
    File target = this.symlinkDialog.targetFile;
    File linkFile = this.symlinkDialog.linkFile;
    File parent = linkFile.getParentFile();
    // A link path with no parent uses / as its folder.
    if (parent == null) {
      parent = new File("/");
    }
    // mkdirs is tried first, and the root DirectoryUtil call runs only when it fails; its result
    // is not checked because the ln outcome decides success.
    if (!parent.exists() && !parent.mkdirs()) {
      DirectoryUtil.makeDirectory(parent.getAbsolutePath());
    }
    // Root is only needed when the target is unreadable or the link's folder unwritable.
    if (CommandRunner.runAny((target.canRead()
          && parent.canWrite()) ? new ShellCommand().sh : new ShellCommand().su,
          CommandRunner.buildCommands("ln -s " + shellQuote(target.toString()) + " " + shellQuote(linkFile.toString()), "all"))
        && linkFile.exists()) {
      // Counts only when the command reports success and the link path then exists. File.exists
      // follows the link, so a link to a missing target reads as a failure.
      symlinked = true;
    }
    Message msg = this.symlinkDialog.handler.obtainMessage(0);
    Bundle data = new Bundle();
    data.putBoolean("symlinked", symlinked);
    msg.setData(data);
    msg.setTarget(this.symlinkDialog.handler);
    msg.sendToTarget();
  }

  // Single-quotes a path so the shell takes every character literally.
  private static String shellQuote(String path) {
    // For example, it's becomes 'it'\''s', so spaces and quotes in paths reach ln as one argument.
    return "'" + path.replace("'", "'\\''") + "'";
  }
}
