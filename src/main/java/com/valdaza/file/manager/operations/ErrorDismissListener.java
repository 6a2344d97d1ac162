/*
 * OK-button handler for the symlink failure dialog; it only dismisses that dialog and does not use
 * the stored SymlinkResultHandler.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
    final SymlinkResultHandler resultHandler;

    ErrorDismissListener(SymlinkResultHandler symlinkResultHandler) {
        this.resultHandler = symlinkResultHandler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
