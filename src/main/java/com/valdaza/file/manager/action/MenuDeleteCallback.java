/*
 * After a delete started from the file menu reports success, removes the deleted file's absolute
 * path from the host's list; a failure leaves the list unchanged.
 */
package com.valdaza.file.manager.action;

import com.valdaza.file.manager.operations.DeleteCallback;

import java.io.File;

final class MenuDeleteCallback implements DeleteCallback
{

    final MenuClickListener parent;

    MenuDeleteCallback(MenuClickListener menuclick)
    {
        parent = menuclick;
    }

    @Override
    public final void onDeleteResult(boolean success, File file)
    {
        if (success)
            parent.menu.host.removeFileFromList(file.getAbsolutePath());
    }
}
