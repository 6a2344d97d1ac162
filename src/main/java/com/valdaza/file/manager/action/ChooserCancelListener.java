/*
 * Only dismisses the dialog. The FileOpener it stores is not used on click.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;

/**
 * Cancel button of the app chooser.
 */
final class ChooserCancelListener implements DialogInterface.OnClickListener
{
    final FileOpener opener;

    ChooserCancelListener(FileOpener opener)
    {
        this.opener = opener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
