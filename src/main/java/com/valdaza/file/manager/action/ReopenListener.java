/*
 * Bound to the chooser's open as button: closes the chooser and shows the mime type dialog for the
 * same file, so the user can pick a broader type.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;

import com.valdaza.file.manager.browser.FileItem;

/**
 * Shows the mime type dialog for the file.
 */
final class ReopenListener implements DialogInterface.OnClickListener
{
    final FileOpener opener;
    private final FileItem file;

    ReopenListener(FileOpener opener, FileItem file)
    {
        this.opener = opener;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        opener.buildMimeTypeDialog(file).show();
    }
}
