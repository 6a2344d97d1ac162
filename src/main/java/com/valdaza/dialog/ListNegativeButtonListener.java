/*
 * Runs the builder's negative callback with its current dialog and DialogInterface.BUTTON_NEGATIVE
 * when the negative button is tapped. It does not dismiss the dialog itself.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ListNegativeButtonListener implements View.OnClickListener {

    final ListDialogBuilder listBuilder;

    ListNegativeButtonListener(ListDialogBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    @Override
    public final void onClick(View v) {
        listBuilder.negativeListener.onClick(listBuilder.dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
