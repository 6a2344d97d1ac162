/*
 * Handles what 0 from PermissionsThread on the dialog's handler thread. It passes the result to
 * the listener along with owner.permissions, which the thread has already set to the requested
 * mode even when setting it failed, then shows a toast on success or an error dialog on failure.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

final class PermissionsHandler extends Handler {
	final PermissionsDialog owner;

	PermissionsHandler(PermissionsDialog permissionsDialog) {
		super();
		owner = permissionsDialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		boolean result;
		switch (msg.what) {
		case 0:
			result = msg.getData().getBoolean("success");
			if (owner.listener != null)
				owner.listener.onPermissionsChanged(owner.item, result, owner.permissions);
			if (result) {
				Toast.makeText(owner.context, owner.context.getString(R.string.permissions_changed), Toast.LENGTH_LONG).show();
			} else {
				new FormDialogBuilder(owner.context, UiUtils.getDialogTheme())
				.setTitle(R.string.error)
				.setIcon(R.drawable.ic_permissions)
				.setMessage(R.string.permissions_failed)
				.setPositiveButton(R.string.ok, new ErrorOkListener(this))
				.show();
			}
			break;
		}
	}
}
