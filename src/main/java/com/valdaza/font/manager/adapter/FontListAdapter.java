/*
 * Binds a list of fonts to list rows. Each row shows the font's name in its own typeface, an
 * optional sample line and a favorite icon. setFonts stores the list by reference, so callers that
 * change it must then call notifyDataSetChanged. toggleSample flips one shared flag and redraws
 * every row.
 */
package com.valdaza.font.manager.adapter;

import com.valdaza.R;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaza.font.manager.fontmodel.FontInfo;

import java.util.List;

public final class FontListAdapter
extends BaseAdapter {
    private List<FontInfo> fonts;
    private LayoutInflater inflater;
    /**
     * One flag is shared by all rows and is read through each row's holder in getView.
     */
    boolean showSample = false;

    public FontListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public final void toggleSample() {
        this.showSample = !this.showSample;
        this.notifyDataSetChanged();
    }

    public final void setFonts(List<FontInfo> fonts) {
        this.fonts = fonts;
    }

    public final List<FontInfo> getFonts() {
        return this.fonts;
    }

    @Override
    public final int getCount() {
        // setFonts must have run before the list asks for a count.
        return this.fonts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.fonts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // Recycled rows carry their holder as the tag, so the view lookups happen only when a row
        // is first inflated.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.font_list_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.nameView = (TextView)view.findViewById(R.id.font_name);
            viewHolder.sampleView = (TextView)view.findViewById(R.id.font_sample);
            viewHolder.favoriteIcon = (ImageView)view.findViewById(R.id.favorite_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        // A stale position past the end of the list is logged, and no row is returned.
        if (position >= this.fonts.size()) {
            Log.wtf("FontListAdapter", "position out of range in adapter");
            return null;
        }
        FontInfo font = this.fonts.get(position);
        viewHolder.nameView.setText(font.getName());
        viewHolder.nameView.setTypeface(font.getTypeface());
        if (viewHolder.adapter.showSample) {
            viewHolder.sampleView.setTypeface(font.getTypeface());
            viewHolder.sampleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sampleView.setVisibility(View.GONE);
        }
        // Visibility is set on both branches because a recycled row keeps the icon state of the
        // font it showed before.
        if (font.isFavorite()) {
            viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
            return view;
        }
        viewHolder.favoriteIcon.setVisibility(View.GONE);
        return view;
    }
}
