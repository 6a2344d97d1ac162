/*
 * Receives the result code posted by OwnershipThread and, on the handler's thread, closes the
 * ownership dialog, then reports success with a toast or failure with an error dialog.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

final class CompletionHandler extends Handler {
    final OwnershipDialog ownershipDialog;

    CompletionHandler(OwnershipDialog ownershipDialog) {
        this.ownershipDialog = ownershipDialog;
    }

    public final void handleMessage(Message msg) {
        // Code 0 means the read-back owner and group match the selection, and 1 means the change
        // or the attribute read-back failed; any other code is ignored.
        switch (msg.what) {
            case 0:
                this.ownershipDialog.dialog.dismiss();
                Toast.makeText(this.ownershipDialog.context, R.string.ownership_changed, Toast.LENGTH_LONG).show();
                return;
            case 1:
                this.ownershipDialog.dialog.dismiss();
                // The error dialog's OK button is wired to OwnershipErrorListener, which is given
                // this handler.
                new FormDialogBuilder(this.ownershipDialog.context, UiUtils.getDialogTheme()).setTitle(R.string.error)
                        .setIcon(R.drawable.ic_ownership).setMessage(
                        R.string.ownership_change_failed).setPositiveButton(R.string.ok,
                        new OwnershipErrorListener(this)).show();
            default:
        }
    }
}
