package com.valdaza.file.manager.operations;

import android.os.Looper;
import android.util.Log;

import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.FileAttributes;
import com.valdaza.root.FileInfo;
import com.valdaza.root.MountEntry;
import com.valdaza.root.Remounter;

import java.util.HashMap;

final class OwnershipThread extends Thread {
  final StartClickListener listener;

  OwnershipThread(StartClickListener startClickListener) {
    this.listener = startClickListener;
  }

  /**
   * Applies the selected owner and group, then rereads the file to check that both took effect. It
   * sends 0 for success or 1 for failure to the dialog's handler.
   */
  public final void run() {
    Looper.prepare();
    // Both spinners index into the same items list, so user and group names come from one list.
    String uid = (String) ((HashMap) this.listener.activity.items.get(
        this.listener.activity.userSpinner.getSelectedItemPosition())).get("name");
    String gid = (String) ((HashMap) this.listener.activity.items.get(
        this.listener.activity.groupSpinner.getSelectedItemPosition())).get("name");
    // Remounted read-write for the change, and read-only afterwards only if it was so before.
    MountEntry mount = Remounter.findMountForPath(this.listener.activity.file.getPath());
    Remounter.remount(this.listener.activity.file.getPath(), "rw");
    DirectoryUtil.setOwner(this.listener.activity.file.getPath(), uid);
    DirectoryUtil.setGroup(this.listener.activity.file.getPath(), gid);
    if (mount != null && "ro".equals(Remounter.getPrimaryOption(mount)))
      Remounter.remount(this.listener.activity.file.getPath(), "ro");
    FileAttributes p = FileInfo.getFileAttributes(this.listener.activity.file.getPath());
    if (p != null) {
      // The reread values are stored on the file even when they differ from the selection.
      String groupId = p.getGroup();
      String userId = p.getOwner();
      this.listener.activity.file.setGroup(groupId);
      this.listener.activity.file.setOwner(userId);
      // Success requires both reread values to match the chosen names exactly.
      if (groupId.equals(gid) && userId.equals(uid)) {
        Log.i("ChangeOwnership", "owner.group: " + uid + "." + gid);
        this.listener.activity.handler.sendEmptyMessage(0);
      } else {
        Log.i("ChangeOwnership", "Failed to set gid and/or uid");
        this.listener.activity.handler.sendEmptyMessage(1);
      }
    } else {
      Log.i("ChangeOwnership", "Failed getting permission info for "
          + this.listener.activity.file.getPath());
      this.listener.activity.handler.sendEmptyMessage(1);
    }
  }
}
