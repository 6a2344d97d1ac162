/*
 * Background-button handler: it hides the progress dialog and sets done, so the result is reported
 * as a notification rather than a toast.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class SymlinkDoneListener implements DialogInterface.OnClickListener {
    final SymlinkDialog symlinkDialog;

    SymlinkDoneListener(SymlinkDialog symlinkDialog) {
        this.symlinkDialog = symlinkDialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.symlinkDialog.done = true;
    }
}
