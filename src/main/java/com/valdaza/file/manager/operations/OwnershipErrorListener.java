/*
 * Button listener for an ownership error dialog; it keeps the CompletionHandler it was built with
 * in a final field.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class OwnershipErrorListener implements DialogInterface.OnClickListener {
    final CompletionHandler handler;

    OwnershipErrorListener(CompletionHandler completionHandler) {
        this.handler = completionHandler;
    }

    /**
     * Only closes the error dialog.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
