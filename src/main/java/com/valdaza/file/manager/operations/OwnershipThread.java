/*
 * Background worker that applies the owner and group chosen in the ownership dialog's spinners to
 * its file, then reads the attributes back to check the result. It remounts the file's mount
 * read-write, sets owner and group through DirectoryUtil, and restores read-only if the mount was
 * read-only before. It then posts 0 for a match or 1 otherwise to the dialog's handler, so the UI
 * thread reports the outcome.
 */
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

  public final void run() {
    Looper.prepare();
    // Both spinners index the same items list, so user and group are both taken from the "name"
    // value of the selected entries.
    String uid = (String) ((HashMap) this.listener.ownershipDialog.items.get(
        this.listener.ownershipDialog.userSpinner.getSelectedItemPosition())).get("name");
    String gid = (String) ((HashMap) this.listener.ownershipDialog.items.get(
        this.listener.ownershipDialog.groupSpinner.getSelectedItemPosition())).get("name");
    // Remounted read-write for the change, and read-only afterwards only if it was so before.
    MountEntry mount = Remounter.findMountForPath(this.listener.ownershipDialog.file.getPath());
    Remounter.remount(this.listener.ownershipDialog.file.getPath(), "rw");
    DirectoryUtil.setOwner(this.listener.ownershipDialog.file.getPath(), uid);
    DirectoryUtil.setGroup(this.listener.ownershipDialog.file.getPath(), gid);
    // Options are compared only against the mount found before the remount, so a mount that was
    // already read-write stays read-write.
    if (mount != null && "ro".equals(Remounter.getPrimaryOption(mount)))
      Remounter.remount(this.listener.ownershipDialog.file.getPath(), "ro");
    FileAttributes attributes = FileInfo.getFileAttributes(this.listener.ownershipDialog.file.getPath());
    if (attributes != null) {
      String groupId = attributes.getGroup();
      String userId = attributes.getOwner();
      // The file's stored owner and group take the read-back values even when they differ from the
      // selection.
      this.listener.ownershipDialog.file.setGroup(groupId);
      this.listener.ownershipDialog.file.setOwner(userId);
      // Success needs both read-back values to equal the chosen names exactly; for example,
      // choosing system/system but reading back system/shell sends 1.
      if (groupId.equals(gid) && userId.equals(uid)) {
        Log.i("ChangeOwnership", "owner.group: " + uid + "." + gid);
        this.listener.ownershipDialog.handler.sendEmptyMessage(0);
      } else {
        Log.i("ChangeOwnership", "Failed to set gid and/or uid");
        this.listener.ownershipDialog.handler.sendEmptyMessage(1);
      }
    } else {
      Log.i("ChangeOwnership", "Failed getting permission info for "
          + this.listener.ownershipDialog.file.getPath());
      this.listener.ownershipDialog.handler.sendEmptyMessage(1);
    }
  }
}
