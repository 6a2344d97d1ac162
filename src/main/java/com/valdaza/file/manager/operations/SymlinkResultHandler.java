/*
 * Handles the result message from SymlinkThread on the handler's thread. It closes the progress
 * dialog. When the bundle's symlinked flag is true, it adds the link to the file list and reports
 * success, by notification if the work was sent to the background and by toast otherwise. A false
 * flag shows an error dialog instead.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

import java.util.Random;

final class SymlinkResultHandler extends Handler {
    final SymlinkDialog symlinkDialog;

    SymlinkResultHandler(SymlinkDialog symlinkDialog) {
        this.symlinkDialog = symlinkDialog;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                symlinkDialog.dialog.dismiss();
                // A missing symlinked key reads as false, so it counts as a failure.
                if (msg.getData().getBoolean("symlinked")) {
                    symlinkDialog.manager.addFileToList(symlinkDialog.linkFile.getAbsolutePath());
                    if (symlinkDialog.done) {
                        // The notification id is a random number from 0 to 999, and the
                        // notification's title and ticker text are both the symlink string.
                        UiUtils.showNotification(symlinkDialog.context, R.drawable.ic_notification,
                                symlinkDialog.context.getString(R.string.symlink),
                                symlinkDialog.context.getString(R.string.symlink),
                                symlinkDialog.context.getString(R.string.symlink_created),
                                new Random().nextInt(1000));
                        return;
                    } else {
                        Toast.makeText(symlinkDialog.context, R.string.symlink_created,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    new FormDialogBuilder(this.symlinkDialog.context, UiUtils.getDialogTheme())
                            .setTitle(R.string.error)
                            .setIcon(R.drawable.ic_symlink_error)
                            .setMessage(R.string.symlink_failed)
                            .setPositiveButton(R.string.ok,
                            new ErrorDismissListener(
                                    this)).show();
                }
                return;
            // Only code 0 is acted on.
            default:
                return;
        }
    }
}
