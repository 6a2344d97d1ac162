/*
 * Dialog button that either uninstalls or installs the APK held by its ApkHandler. When
 * owner.installed is true it starts ACTION_DELETE on a "package:" URI built from
 * owner.packageName. Otherwise it opens the file itself with the Android package-archive MIME
 * type, so the system installer handles it.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallOrUninstallClickListener implements DialogInterface.OnClickListener {
	
	final ApkHandler owner;
	
	InstallOrUninstallClickListener(ApkHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is closed before the next activity starts, in both branches.
		dialog.dismiss();
		if (owner.installed) {
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", owner.packageName, null));
			owner.context.startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(owner.file.getFile()), "application/vnd.android.package-archive");
			owner.context.startActivity(intent);
		}
	}
	
}
