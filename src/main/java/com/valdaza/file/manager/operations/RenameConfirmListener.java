/*
 * Confirm handler for the rename dialog that turns the new name into a FileTransferTask, marked as
 * a rename, into the same parent folder. It asks before overwriting an existing path and otherwise
 * starts the move at once; the result goes to the given OperationCallback.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

import com.valdaza.file.manager.files.FileUtils;

import java.io.File;

final class RenameConfirmListener implements DialogInterface.OnClickListener {
    private final OperationCallback callback;
    final RenameDialog dialog;
    private final File file;

    RenameConfirmListener(RenameDialog dialog, File file, OperationCallback itemListener) {
        this.dialog = dialog;
        this.file = file;
        this.callback = itemListener;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        // An empty name, no edit (newName still null) or an unchanged name does nothing, and the
        // dialog stays open.
        if (this.dialog.newName != null && this.dialog.newName.length() > 0
                && !this.file.getName().equals(this.dialog.newName)) {
            dialogInterface.dismiss();
            String path = this.file.getParent();
            // getParent returns null for a path with no parent, so / is used as the folder.
            if (path == null) {
                path = "/";
            }
            File to = new File(path, this.dialog.newName);
            FileTransferTask fileTransferTask = new FileTransferTask(this.dialog.context, this.file, to);
            fileTransferTask.markAsRename();
            fileTransferTask.setListener(this.callback);
            if (FileUtils.pathExists(to.getAbsolutePath())) {
                fileTransferTask.showOverwritePrompt();
            } else {
                fileTransferTask.startMove();
            }
        }
    }
}
