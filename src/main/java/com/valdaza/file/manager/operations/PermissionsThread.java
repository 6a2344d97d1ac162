/*
 * Applies a chosen mode off the UI thread: it remounts the file's path read-write, sets the octal
 * mode, then reads the symbolic string back and counts the change as successful only when it
 * matches the requested form exactly. The result goes to PermissionsHandler as a what-0 message.
 */
package com.valdaza.file.manager.operations;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.FileInfo;
import com.valdaza.root.Remounter;

final class PermissionsThread extends Thread {
	final PermissionsDialog owner;
	private final String mode;
	private final String octal;

	PermissionsThread(PermissionsDialog permissionsDialog, String mode, String octal) {
		super();
		owner = permissionsDialog;
		this.mode = mode;
		this.octal = octal;
	}

	@Override
	public final void run() {
        Looper.prepare();

        owner.permissions = mode;
        final String path = owner.file.getAbsolutePath();
        Remounter.remount(path, "rw");
        DirectoryUtil.setMode(path, octal);
		String newPerms = FileInfo.getPermissionString(path);
		// A null read-back counts as a failure.
		final boolean success = newPerms != null ? newPerms.equals(mode) : false;

        Message msg = owner.handler.obtainMessage(0);
        Bundle data = new Bundle();
        data.putBoolean("success", success);
        msg.setData(data);
        msg.setTarget(owner.handler);
        msg.sendToTarget();
	}
}
