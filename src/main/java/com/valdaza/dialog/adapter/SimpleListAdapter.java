/*
 * List adapter for dialog rows stored as HashMaps. setItems swaps in the backing list and asks the
 * list view to refresh. getView binds one map into a dialog_list_item row, reusing the recycled
 * view when one is passed in. Item ids are simply the row positions.
 */
package com.valdaza.dialog.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are maps with "title", an optional "icon" (an Integer drawable id or a Drawable) and an
 * optional "summary". A missing icon or summary hides its view.
 */
public final class SimpleListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so getCount returns 0 before setItems is called. setItems keeps the caller's
     * list reference rather than a copy.
     */
    private List items = new ArrayList();

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List items) {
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
        // The position is used as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The parent is passed to supply layout params, but the view is not attached here. The
            // list view attaches it itself.
            view = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, parent, false);
        }
        // Every item must be a HashMap, or this cast throws ClassCastException.
        HashMap row = (HashMap) items.get(position);
        ImageView iconView = (ImageView) view.findViewById(R.id.item_icon);
        TextView summaryView = (TextView) view.findViewById(R.id.item_summary);
        ((TextView) view.findViewById(R.id.item_title)).setText((String) row.get("title"));

        Object icon = row.get("icon");
        // An Integer is treated as a drawable resource id. Any other type, including a missing
        // key, hides the icon.
        if (icon instanceof Integer) {
            iconView.setImageResource((Integer) icon);
            // Visibility is set in every branch because a recycled view may have been hidden for
            // an earlier row.
            iconView.setVisibility(View.VISIBLE);
        } else if (icon instanceof Drawable) {
            iconView.setImageDrawable((Drawable) icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        String summary = (String) row.get("summary");
        // The text is set even when null, so a recycled row loses the previous row's summary.
        summaryView.setText(summary);
        summaryView.setVisibility(summary != null ? View.VISIBLE : View.GONE);
        return view;
    }
}
