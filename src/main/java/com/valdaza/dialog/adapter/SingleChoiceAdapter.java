/*
 * Adapter for choice lists in dialogs. Each HashMap row binds its "text" value into item_text and
 * its "checked" value into the item_check CompoundButton. The row layout comes from the
 * constructor: the public one uses the single-choice layout, and the package-private one lets
 * MultiChoiceAdapter pass a different layout.
 */
package com.valdaza.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valdaza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are maps with "text" and a Boolean "checked". The RadioButton (a CheckBox in the multi-choice
 * row) only shows the state: it takes no focus or clicks, so a click reaches the list's item listener.
 */
public class SingleChoiceAdapter extends BaseAdapter {

    private final Context context;
    private final int rowLayout;
    private List items = new ArrayList();

    public SingleChoiceAdapter(Context context) {
        this(context, R.layout.dialog_single_choice_item);
    }

    /**
     * Package-private, so only classes in this package can choose the row layout.
     */
    SingleChoiceAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    public final void setItems(List items) {
        // The list is kept by reference. Changes to its maps appear on screen after
        // notifyDataSetChanged, which this method calls.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        }
        // A missing or non-Boolean "checked" value counts as unchecked, because
        // Boolean.TRUE.equals returns false for it. The checked state is set on every bind, so a
        // recycled row never keeps the previous row's state.
        HashMap row = (HashMap) items.get(position);
        ((TextView) view.findViewById(R.id.item_text)).setText((String) row.get("text"));
        ((CompoundButton) view.findViewById(R.id.item_check)).setChecked(Boolean.TRUE.equals(row.get("checked")));
        return view;
    }
}
