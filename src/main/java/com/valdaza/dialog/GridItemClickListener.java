/*
 * Forwards a tap on a grid cell of a plain list dialog to the builder's item callback, passing the
 * builder's current dialog and the tapped position; the dialog stays open unless that callback
 * closes it.
 */
package com.valdaza.dialog;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {

    final ListDialogBuilder listBuilder;

    GridItemClickListener(ListDialogBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        listBuilder.itemClickListener.onClick(listBuilder.dialog, position);
    }

}
