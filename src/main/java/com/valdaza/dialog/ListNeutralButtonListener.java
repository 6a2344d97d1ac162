/*
 * Runs the builder's neutral callback with its current dialog and DialogInterface.BUTTON_NEUTRAL
 * when the neutral button is tapped. It does not dismiss the dialog itself.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ListNeutralButtonListener implements View.OnClickListener {

    final ListDialogBuilder listBuilder;

    ListNeutralButtonListener(ListDialogBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    @Override
    public final void onClick(View v) {
        listBuilder.neutralListener.onClick(listBuilder.dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
