/*
 * Dialog button handler for the create-item dialog that only closes the dialog; the stored
 * CreateItemDialog reference is not read here.
 */
package com.valdaza.file.manager.operations;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final CreateItemDialog dialog;

    CancelListener(CreateItemDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
