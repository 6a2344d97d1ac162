/*
 * Shows search results with the same row layout as the file list, but puts the full path where the
 * file list shows details and clears the date slot. Rows are inflated once and their subviews
 * cached in a SearchListHolder kept as the view's tag. setItems must be called before the list
 * asks for rows, since getCount reads the list directly, and the items must be FileItem objects
 * for the cast in getView.
 */
package com.valdaza.file.manager.adapter;

import com.valdaza.R;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaza.file.manager.browser.FileItem;

import java.util.List;

public final class SearchListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List items;
	
	public SearchListAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity.getApplicationContext());
	}
	
	public final List getItems() {
		return items;
	}
	
	public final void setItems(List filelist) {
		items = filelist;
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
		SearchListHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.file_list_item, null);
			holder = new SearchListHolder(this);
			holder.icon = (ImageView) view.findViewById(R.id.file_icon);
			holder.nameView = (TextView) view.findViewById(R.id.file_name);
			holder.pathView = (TextView) view.findViewById(R.id.file_details);
			holder.extraView = (TextView) view.findViewById(R.id.file_date);
			view.setTag(holder);
		} else {
			holder = (SearchListHolder) view.getTag();
		}
		// A position past the end returns a null view after logging.
		if (position >= items.size()) {
			Log.wtf("SearchListAdapter", "position out of range in adapter");
			view = null;
		} else {
			FileItem fobj = (FileItem) items.get(position);
			holder.nameView.setText(fobj.getName());
			holder.pathView.setText(fobj.getPath());
			// Cleared on every call so a recycled row shows no leftover text.
			holder.extraView.setText("");
			holder.icon.setImageDrawable(fobj.getIcon());
		}
		
		return view;
	}
	
}
