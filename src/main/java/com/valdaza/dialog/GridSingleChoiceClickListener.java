/*
 * Makes the tapped grid cell the only checked item of a single-choice dialog. It then redraws
 * through the builder's single-choice adapter and calls the builder's item callback with the
 * position.
 */
package com.valdaza.dialog;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

@SuppressWarnings("unchecked")
final class GridSingleChoiceClickListener implements AdapterView.OnItemClickListener {

    final ListDialogBuilder listBuilder;

    GridSingleChoiceClickListener(ListDialogBuilder listBuilder) {
        this.listBuilder = listBuilder;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Writes every item's flag so that the earlier choice is cleared. With three items and
        // position 1, the flags end as false, true, false.
        for (int i = 0; i < listBuilder.items.size(); i++) {
            HashMap map = (HashMap) listBuilder.items.get(i);
            if (i == position) {
                map.put("checked", true);
            } else {
                map.put("checked", false);
            }
        }
        listBuilder.singleChoiceAdapter.notifyDataSetChanged();
        listBuilder.itemClickListener.onClick(listBuilder.dialog, position);
    }

}
