/*
 * When a rename from the file menu succeeds, removes the old path from the host's list and adds
 * the new path only if the task did not overwrite; a failure leaves the list unchanged.
 */
package com.valdaza.file.manager.action;

import com.valdaza.file.manager.operations.FileTransferTask;
import com.valdaza.file.manager.operations.OperationCallback;

import java.io.File;

final class RenameCallback implements OperationCallback
{

    final MenuClickListener parent;

    RenameCallback(MenuClickListener menuclick)
    {
        this.parent = menuclick;
    }

    @Override
    public final void onFinished(FileTransferTask task, boolean success, File src, File newFile)
    {
        if (success)
        {
            if (!task.isOverwrite())
            {
                parent.menu.host.addFileToList(newFile.getAbsolutePath());
            }
            parent.menu.host.removeFileFromList(src.getAbsolutePath());
        }
    }
}
