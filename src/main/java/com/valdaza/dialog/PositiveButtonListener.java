/*
 * Runs the progress builder's positive callback with its current dialog and
 * DialogInterface.BUTTON_POSITIVE on a tap. It does not dismiss the dialog itself.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonListener implements View.OnClickListener {

    final ProgressDialogBuilder builder;

    PositiveButtonListener(ProgressDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
