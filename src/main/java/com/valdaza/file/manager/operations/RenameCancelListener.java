/*
 * Cancel listener for RenameDialog: it dismisses the DialogInterface it is handed, and keeps the
 * RenameDialog in a final field.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class RenameCancelListener implements DialogInterface.OnClickListener {
    final RenameDialog dialog;

    RenameCancelListener(RenameDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; nothing is renamed.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
