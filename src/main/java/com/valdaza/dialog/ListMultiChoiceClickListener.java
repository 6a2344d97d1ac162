/*
 * Flips the tapped row's checked flag in a multi-choice list. It then redraws through the
 * builder's multi-choice adapter and passes the new state to the builder's multi-choice callback.
 */
package com.valdaza.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

@SuppressWarnings("unchecked")
final class ListMultiChoiceClickListener implements AdapterView.OnItemClickListener {

    final ListDialogBuilder listBuilder;

    ListMultiChoiceClickListener(ListDialogBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HashMap map = (HashMap) listBuilder.items.get(position);
        // Unboxing needs every row map to hold a Boolean under checked, as setMultiChoiceItems
        // stores. For example, a row at true is stored as false and the callback gets false.
        boolean checked = (Boolean) map.get("checked");
        map.put("checked", !checked);
        listBuilder.multiChoiceAdapter.notifyDataSetChanged();
        listBuilder.multiChoiceListener.onClick(listBuilder.dialog, position, !checked);
    }
}
