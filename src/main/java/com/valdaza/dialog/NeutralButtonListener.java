/*
 * Runs the progress builder's neutral callback with its current dialog and
 * DialogInterface.BUTTON_NEUTRAL on a tap. It does not dismiss the dialog itself.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NeutralButtonListener implements View.OnClickListener {

    final ProgressDialogBuilder builder;

    NeutralButtonListener(ProgressDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        builder.neutralListener.onClick(builder.dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
