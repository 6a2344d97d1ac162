/*
 * Shows an options dialog for an APK file in the browser. The first call to showOptions reads the
 * archive's package info, loads its icon and label from the file, and checks whether the installed
 * package with that name was installed from this same file. The results are cached in fields, so
 * later calls only rebuild the dialog. Each button gets its own listener holding this object, and
 * those listeners read the package-private fields browser, context, file, packageName and
 * installed.
 */
package com.valdaza.file.manager.action;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

import com.valdaza.R;
import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.files.UiUtils;

public final class ApkHandler {
	
	private PackageManager packageManager;
	FileListController browser;
	Context context;
	FileItem file;
	String packageName;

	private Drawable icon;
	private String label;
	private ApplicationInfo appInfo;
	boolean installed;
	private int theme;
	private boolean loaded;

	public ApkHandler(final FileListController browser,
			final FileItem file) {
		this(browser, file, UiUtils.getDialogTheme());
	}
	
	private ApkHandler(final FileListController browser,
			final FileItem file, final int theme) {
		this.browser = browser;
		this.context = browser.context;
		this.file = file;
		this.theme = theme;
		packageManager = context.getPackageManager();
	}

	public final void showOptions() {
		if (!loaded) {
			final String path = file.getPath();
			PackageInfo pInfo = packageManager.getPackageArchiveInfo(path, 0);

			if(pInfo != null) {
				appInfo = pInfo.applicationInfo;
				// Setting sourceDir and publicSourceDir to the file gives the uninstalled
				// archive's ApplicationInfo a location to load resources from, so loadIcon and
				// loadLabel read the archive's own icon and label.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					appInfo.sourceDir = path;
					appInfo.publicSourceDir = path;
				}
			} else {
				appInfo = null;
			}
			if (appInfo != null) {
				try {
					icon = appInfo.loadIcon(packageManager);
				} catch (OutOfMemoryError e) {
					Log.e("APKhandler", "Error getting icon for " + file);
				}
				label = appInfo.loadLabel(packageManager).toString();
				packageName = appInfo.packageName;
				try {
					PackageInfo installedInfo = packageManager.getPackageInfo(packageName, 0);
					// installed becomes true only when the installed copy's source path equals
					// this file's path. A package with the same name installed from elsewhere, or
					// NameNotFoundException for a package that is not installed, leaves it false,
					// and the button then offers install.
					if (installedInfo.applicationInfo.sourceDir.equals(appInfo.sourceDir)) {
						installed = true;
					}
				} catch (PackageManager.NameNotFoundException ex) {}
			}
			loaded = true;
		}
		new FormDialogBuilder(context, theme)
		.setTitle(R.string.l_options)
		.setIcon(icon)
		.setMessage(context.getString(R.string.l_what_to_do_with_apk, label))
		.setPositiveButton(R.string.l_cancel, new ApkCancelClickListener(this))
		.setNeutralButton(R.string.l_open, new ApkOpenClickListener(this))
		.setNegativeButton(installed ? R.string.l_uninstall : R.string.l_install, new InstallOrUninstallClickListener(this))
		.show();		
	}
	
}
