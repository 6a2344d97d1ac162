/*
 * Dismissing the dialog is its only effect; no file is opened and nothing else changes.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;

/**
 * Cancel button of the "open as" dialog.
 */
final class MimeTypeCancelListener implements DialogInterface.OnClickListener
{
    final FileOpener opener;

    MimeTypeCancelListener(FileOpener opener)
    {
        this.opener = opener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
