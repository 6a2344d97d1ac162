/*
 * Click listener bound to one CustomDialog row. It stores the row's position and id when it is
 * created and passes them to rowClicked, which dismisses the dialog and notifies the listener.
 */
package com.valdaza.dialog;

import android.view.View;

/**
 * Passes a tap on a {@link CustomDialog} row back to the dialog with the row's position and id.
 */
final class RowClickListener implements View.OnClickListener {

    final CustomDialog dialog;
    final int position;
    final int id;

    RowClickListener(CustomDialog dialog, int position, int id) {
        this.dialog = dialog;
        this.position = position;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        dialog.rowClicked(position, id);
    }
}
