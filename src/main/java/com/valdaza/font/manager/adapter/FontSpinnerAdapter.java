/*
 * Feeds a font list to a spinner. The closed spinner shows a plain text view with the font name.
 * Each drop-down row shows an icon and the name drawn in the font's typeface. Counts and rows come
 * from the list given to setFonts, not from the ArrayAdapter's own storage, so setFonts must run
 * before the spinner queries the adapter.
 */
package com.valdaza.font.manager.adapter;

import com.valdaza.R;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaza.font.manager.fontmodel.FontInfo;

import java.util.List;

public final class FontSpinnerAdapter
extends ArrayAdapter {
    private List<FontInfo> fonts;
    private LayoutInflater inflater;
    private Context context;

    public FontSpinnerAdapter(Context context) {
        // Resource id 0 is passed because both kinds of row view are built in this class rather
        // than by the base class.
        super(context, 0);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public final List<FontInfo> getFonts() {
        return this.fonts;
    }

    public final void setFonts(List<FontInfo> fonts) {
        this.fonts = fonts;
    }

    @Override
    public final int getCount() {
        return this.fonts.size();
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownHolder dropDownHolder;
        View view = convertView;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.font_spinner_dropdown_item, null);
            dropDownHolder = new DropDownHolder(this);
            dropDownHolder.nameView = (TextView)view.findViewById(R.id.dropdown_text);
            dropDownHolder.iconView = (ImageView)view.findViewById(R.id.dropdown_icon);
            view.setTag(dropDownHolder);
        } else {
            dropDownHolder = (DropDownHolder)view.getTag();
        }
        FontInfo font = this.fonts.get(position);
        dropDownHolder.iconView.setImageResource(R.drawable.font_icon);
        dropDownHolder.nameView.setText(font.getName());
        // The text color depends on the platform version: from Honeycomb on, the dark-theme
        // primary text color is used, and before it the light-theme one. The context is reached
        // through the holder's adapter reference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dropDownHolder.nameView.setTextColor(dropDownHolder.adapter.context.getResources().getColor(android.R.color.primary_text_dark));
        } else {
            dropDownHolder.nameView.setTextColor(dropDownHolder.adapter.context.getResources().getColor(android.R.color.primary_text_light));
        }
        dropDownHolder.nameView.setTypeface(font.getTypeface());
        return view;
    }

    @Override
    public final Object getItem(int position) {
        // This returns the position itself, not the FontInfo. Callers that need the font must use
        // getFonts().get(position).
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is ignored, so the closed spinner
        // shows the name in the default typeface. FontSpinnerSelectListener restyles that view
        // after a selection.
        TextView textView = new TextView(this.context);
        textView.setText(this.fonts.get(position).getName());
        return textView;
    }
}
