/*
 * Loads icons for entries inside the archive at owner.archiveRootPath, on a background thread.
 * Only image entries (as thumbnails) and APK entries (as app icons) get icons; every other type is
 * skipped. Each bitmap found is wrapped in a BitmapDrawable using the context's resources and
 * stored on the item, and the owner's handler then gets an empty message 0.
 */
package com.valdaza.file.manager.browser;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.valdaza.file.manager.files.BitmapUtils;
import com.valdaza.file.manager.files.FileType;

import java.io.IOException;
import java.util.zip.ZipFile;

final class ZipIconLoadTask extends AsyncTask<FileItem, Integer, Void> {
    final FileListController owner;

    ZipIconLoadTask(FileListController owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Void doInBackground(FileItem[] fileItems) {
        for (FileItem fileItem : fileItems) {
            // Cancellation is checked before each item, so the item in progress finishes.
            if (isCancelled()) {
                break;
            }
            FileType fileType = fileItem.getFileType();
            if (fileType != null) {
                BitmapDrawable icon;
                switch (fileType) {
                    case IMAGE: {
                        Bitmap bitmap = BitmapUtils.getZipImageThumbnail(
                                owner.archiveRootPath, fileItem.getPath());
                        // A null bitmap leaves icon null, so nothing is set below.
                        icon = bitmap != null ? new BitmapDrawable(owner.context.getResources(),
                                bitmap) : null;
                        break;
                    }
                    case APK:
                        try {
                            // Opens the archive again for each APK entry, reads its icon, then
                            // closes it.
                            ZipFile zip = new ZipFile(owner.archiveRootPath);
                            Bitmap bitmap = BitmapUtils.getZipApkIcon(zip, fileItem.getZipEntry());
                            zip.close();
                            if (bitmap != null) {
                                icon = new BitmapDrawable(
                                        owner.context.getResources(), bitmap);
                            } else
                                icon = null;
                        } catch (IOException e) {
                            // On a read failure it logs the entry path and the archive's relative
                            // path, then moves to the next item with its icon unchanged.
                            Log.e("FileList",
                                    "Failed getting app icon for '"
                                            + fileItem.getPath() + "' in zip '"
                                            + owner.archiveRelPath + "'", e);
                            continue;
                        }
                        break;
                    default:
                        // Other types have no icon inside an archive; continue skips the update
                        // below.
                        continue;
                }
                // The item is updated and the handler notified only when an icon was built.
                if (icon != null) {
                    fileItem.setIcon(icon);
                    owner.handler.sendEmptyMessage(0);
                }
            }
        }
        return null;
    }
}
