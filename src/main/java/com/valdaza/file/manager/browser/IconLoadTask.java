/*
 * Loads icons for a batch of FileItem objects on a background thread. For each item with a known
 * file type it picks a loader: an image or video thumbnail, an APK icon, or, for other types, a
 * dex, app-data or generic file icon. Each icon that is found is stored on its item, and the
 * owner's handler gets an empty message 0 so the UI thread can refresh. The task stops early when
 * cancelled.
 */
package com.valdaza.file.manager.browser;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.valdaza.file.manager.files.BitmapUtils;
import com.valdaza.file.manager.files.FileType;

final class IconLoadTask extends AsyncTask<FileItem, Integer, Void> {
    final FileListController owner;

    IconLoadTask(FileListController owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Void doInBackground(FileItem[] fileItems) {
        // Fetched once and shared by every item in the batch.
        PackageManager packageManager = owner.context.getPackageManager();
        for (FileItem fileItem : fileItems) {
            // Checked before each item, so cancelling lets the item in progress finish and skips
            // the rest.
            if (isCancelled()) {
                break;
            }
            FileType fileType = fileItem.getFileType();
            // Items with no file type are skipped and keep their current icon.
            if (fileType != null) {
                Drawable icon;
                switch (fileType) {
                    case IMAGE:
                        icon = BitmapUtils.getImageThumbnail(fileItem.getPath());
                        break;
                    case VIDEO:
                        icon = BitmapUtils.getVideoThumbnail(fileItem.getPath());
                        break;
                    case APK:
                        icon = BitmapUtils.getApkIcon(packageManager,
                                fileItem.getPath());
                        break;
                    default:
                        // The checks run in order: a name ending "@classes.dex" first, then a
                        // parent folder that is exactly "/data/data" or ends with
                        // "/sdcard/Android/data" (for example "/mnt/sdcard/Android/data"), and
                        // otherwise a generic file icon.
                        if (fileItem.getName().endsWith(
                                "@classes.dex")) {
                            icon = BitmapUtils
                                    .getDexAppIcon(packageManager,
                                            fileItem);
                        } else if (fileItem.getFile().getParent()
                                .equals("/data/data")
                                || fileItem.getFile().getParent()
                                .endsWith(
                                        "/sdcard/Android/data")) {
                            icon = BitmapUtils.getAppDataIcon(packageManager,
                                    fileItem.getIcon(),
                                    fileItem.getName());
                        } else {
                            icon = BitmapUtils.getFileIcon(owner.context,
                                    packageManager, fileItem);
                        }
                        break;
                }
                // When no icon is found, the item is left as it is and no message is sent.
                if (icon != null) {
                    fileItem.setIcon(icon);
                    // One message is sent for each icon loaded, not one per batch.
                    owner.handler.sendEmptyMessage(0);
                }
            }
        }
        return null;
    }
}
