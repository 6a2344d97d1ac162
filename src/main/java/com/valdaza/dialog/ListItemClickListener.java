/*
 * Forwards a tap on a row of a plain list dialog to the builder's item callback, with the
 * builder's current dialog and the row position. The dialog stays open unless the callback closes
 * it.
 */
package com.valdaza.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ListDialogBuilder listBuilder;

    ListItemClickListener(ListDialogBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        listBuilder.itemClickListener.onClick(listBuilder.dialog, position);
    }
}
