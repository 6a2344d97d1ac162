/*
 * Runs the builder's positive callback with its current dialog and DialogInterface.BUTTON_POSITIVE
 * when the positive button is tapped. It does not dismiss the dialog itself.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ListPositiveButtonListener implements View.OnClickListener {

    final ListDialogBuilder listBuilder;

    ListPositiveButtonListener(ListDialogBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    @Override
    public final void onClick(View v) {
        listBuilder.positiveListener.onClick(listBuilder.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
