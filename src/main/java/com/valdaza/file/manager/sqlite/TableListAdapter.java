package com.valdaza.file.manager.sqlite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdaza.R;

import java.util.List;

/**
 * List adapter whose rows show a string label next to an icon. The table list uses the plain
 * constructor and shows a fixed table icon. Column pages use the byte constructor, which turns on
 * badges: a drawn bitmap with the 1-based row number in place of the icon.
 */
public final class TableListAdapter extends BaseAdapter {

	@SuppressWarnings("unchecked")
	private List items;
	private LayoutInflater inflater;
	boolean showBadges = false;

	public TableListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		showBadges = false;
	}
	
	/**
	 * The byte argument's value is not read; choosing this constructor is what turns badges on.
	 */
	public TableListAdapter(Context context, byte showingBadges) {
		this.inflater = LayoutInflater.from(context);
		showBadges = true;
	}

	@SuppressWarnings("unchecked")
	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public final long getItemId(int index) {
		// The id is just the position.
		return index;
	}
	
	/**
	 * One Paint is shared by every getView call, and its color is set again before each drawing
	 * step.
	 */
	Paint paint = new Paint();

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int position, View view, final ViewGroup parent) {
		ViewHolder holder;
		
		// A new row view is inflated only when there is none to reuse; a reused view already
		// carries its ViewHolder as its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.table_list_item, null);
			
			holder = new ViewHolder(this);
			
			
			holder.label = (TextView) view.findViewById(R.id.label);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// A position at or past the item count returns null and binds nothing.
		if (position >= items.size()) {
			return null;
		}

		holder.label.setSingleLine(true);
		holder.label.setText((String) items.get(position));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT
		);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Margins are left 15, top 25, right 20 and bottom 25, in pixels.
		params.setMargins(15, 25, 20, 25);
		holder.icon.setLayoutParams(params);
		
		
		holder.icon.setImageResource(R.drawable.table_icon);
		
		// showBadges is read through the holder, whose adapter is the one that created it.
		if (holder.adapter.showBadges) {
			// draw the row number as a badge over a translucent box
			Bitmap bitmap = Bitmap.createBitmap(72, 52, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The bitmap is cleared to fully transparent before the 0x40 alpha gray box, inset 2
			// px on each side, is drawn.
			canvas.drawARGB(0, 0, 0, 0);
			
			paint.setColor(0x40808080);
			canvas.drawRect(2.0F, 2.0F, 70.0F, 50.0F, paint);
			
			
			paint.setTextSize(32);
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			// The label is the 1-based row number drawn at baseline y=42, so position 0 shows "1"
			// and position 9 shows "10".
			canvas.drawText((position + 1) + "", 2, 42, paint);
			
			
			holder.icon.setImageBitmap(bitmap);
		}
		
		return view;
	}
}
