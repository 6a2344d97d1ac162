/*
 * Cancel-button handler for the share dialog; it only dismisses the list.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class ShareCancelListener implements DialogInterface.OnClickListener {
    final ShareDialog share;

    ShareCancelListener(ShareDialog shareDialog) {
        this.share = shareDialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
