/*
 * Fills the rows of the file browser list from a list of FileItem objects. getView inflates
 * file_list_item once per row, caches its subviews in a FileListHolder stored as the view's tag,
 * and on every call repaints the row from the item at that position. Three fields of the
 * FileListController given to the constructor, viewMode, selectionMode and theme, are read at draw
 * time, so changing them takes effect on the next redraw. setItems must run before the list asks
 * for rows, since getCount reads the list directly.
 */
package com.valdaza.file.manager.adapter;

import com.valdaza.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.files.BitmapUtils;
import com.valdaza.file.manager.files.FileType;

import java.util.List;

public final class FileListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	Context context;
	FileListController host;

	public FileListAdapter(FileListController controller) {
		inflater = LayoutInflater.from(controller.context);
		context = controller.context;
		host = controller;
	}

	public final FileItem getFileItem(int position) {
		return (FileItem) items.get(position);
	}

	public final List getItems() {
		return items;
	}

	/**
	 * Keeps the caller's list itself, so later edits to it show on the next getCount and getView;
	 * nothing here notifies the list view.
	 */
	public final void setItems(List filelist) {
		items = filelist;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final FileItem getItem(int position) {
		return getFileItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FileListHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.file_list_item, null);
			holder = new FileListHolder(this);
			holder.container = (RelativeLayout) view.findViewById(R.id.details_container);
			holder.icon = (ImageView) view.findViewById(R.id.file_icon);
			holder.nameView = (TextView) view.findViewById(R.id.file_name);
			holder.detailsView = (TextView) view.findViewById(R.id.file_details);
			holder.summaryView = (TextView) view.findViewById(R.id.file_date);
			view.setTag(holder);
		} else {
			holder = (FileListHolder) view.getTag();
		}
		// A position past the end of the list returns a null view after logging, rather than
		// throwing.
		if (position >= items.size()) {
			Log.wtf("FileListAdapter", "position out of range in adapter");
			view = null;
		} else {
			FileItem fobj = getFileItem(position);

			// Both branches set the background, so a recycled row never keeps the highlight of the
			// item it showed before.
			if (fobj.isSelected()) {
				view.setBackgroundColor(0x58257998);
			} else {
				view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			}

			// toggle the VISIBILITY of the container section between the
			// ListView and GridView cases
			switch (host.viewMode) {
			// A mode not handled here leaves the container as the recycled row had it.
			case SIMPLE_LISTVIEW:
				holder.container.setVisibility(View.GONE);
				break;

			case DETAILED_LISTVIEW:
				holder.container.setVisibility(View.VISIBLE);
				break;

			case SIMPLE_GRIDVIEW:
				holder.container.setVisibility(View.GONE);
				break;
			}

			// The typeface is always set, null meaning the default, so a recycled row does not
			// keep a font file's face; a font file shows its own name in that font, and one that
			// fails to load falls back to the default.
			Typeface fontFace = null;
			if (fobj.getFileType() == FileType.FONT) {
				try {
					fontFace = Typeface.createFromFile(fobj.getPath());
				} catch (Exception e) {
					Log.e("FileListAdapter",
							"Failed loading font '" + fobj.getPath() + "'", e);
				}
			}
			holder.nameView.setTypeface(fontFace);
			holder.nameView.setText(fobj.getName());

			StringBuilder details = new StringBuilder();
			String size = fobj.getSizeText();
			String perms = fobj.getPermissions();
			String date = fobj.getDate();

			// The parent entry shows a fixed label instead of size and permissions.
			if (fobj.getName().equals("..")) {
				details.append(context.getString(R.string.parent_directory));
			} else {
				// Size is shown for files only and gets a trailing space: size "12 KB" with
				// permissions "-rw-" gives "12 KB -rw-", and with no permissions it gives "12 KB
				// ".
				if (!fobj.isDirectory() && size != null) {
					details.append(size);
					details.append(" ");
				}
				if (perms != null) {
					details.append(perms);
				}
			}

			if (date == null)
				date = "";

			holder.detailsView.setText(details.toString());
			holder.summaryView.setText(date);
			// A selected item in selection mode gets its icon scaled to 72x72 with the selection
			// overlay scaled to 40x40 drawn over it by BitmapUtils.overlay, plus the selected text
			// color. Both casts need a BitmapDrawable; any failure, including running out of
			// memory, which is an Error and needs its own catch, is logged and leaves the icon the
			// recycled row already had.
			if (host.selectionMode && fobj.isSelected()) {
				try {
					Bitmap checkbox = ((BitmapDrawable) context.getResources()
							.getDrawable(R.drawable.selection_overlay)).getBitmap();
					checkbox = Bitmap.createScaledBitmap(checkbox, 40, 40, true);

					Bitmap icon = ((BitmapDrawable) fobj.getIcon()).getBitmap();
					icon = Bitmap.createScaledBitmap(icon, 72, 72, true);

					icon = BitmapUtils.overlay(icon, checkbox);
					holder.icon.setImageBitmap(icon);
				} catch (OutOfMemoryError e) {
					Log.e("FileListAdapter", "Failed setting icon for "
							+ fobj.getName(), e);
				} catch (Exception e) {
					Log.e("FileListAdapter", "Failed setting icon for "
							+ fobj.getName(), e);
				}

				int color = context.getResources().getColor(R.color.selected_text);

				holder.nameView.setTextColor(color);
				holder.detailsView.setTextColor(color);
				holder.summaryView.setTextColor(color);

			} else {
				// White is the fallback for any theme other than the two listed.
				int color = android.graphics.Color.WHITE;
				switch (host.theme) {
				case Light_Theme:
					color = android.graphics.Color.BLACK;
					break;
				case Dark_Theme:
					color = android.graphics.Color.WHITE;
					break;
				}
				holder.icon.setImageDrawable(fobj.getIcon());
				holder.nameView.setTextColor(color);
				holder.detailsView.setTextColor(color);
				holder.summaryView.setTextColor(color);
			}
		}
		return view;
	}

}
