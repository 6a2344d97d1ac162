/*
 * Receives the result of an archive run started from the file menu and, only on success, adds the
 * new archive's absolute path to the host's file list.
 */
package com.valdaza.file.manager.action;

import java.io.File;

final class ArchiveCallback implements com.valdaza.file.manager.archive.ArchiveCompleteListener
{
    final MenuClickListener parent;

    ArchiveCallback(MenuClickListener menuclick)
    {
        parent = menuclick;
    }

    @Override
    public final void onArchiveComplete(boolean success, File outfile)
    {
        if (success)
            parent.menu.host.addFileToList(outfile.getAbsolutePath());
    }
}
