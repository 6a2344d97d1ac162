/*
 * Runs the progress builder's negative callback with its current dialog and
 * DialogInterface.BUTTON_NEGATIVE on a tap. It does not dismiss the dialog itself.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

final class NegativeButtonListener implements View.OnClickListener {

    final ProgressDialogBuilder builder;

    NegativeButtonListener(ProgressDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
