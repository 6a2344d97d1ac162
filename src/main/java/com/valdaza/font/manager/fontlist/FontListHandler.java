/*
 * Applies the loader threads' results to the list on the handler's looper thread, chosen by
 * message code: 0 once the server list has been read, 1 after each typeface loads, and 2 to pass
 * the fonts on to the preview page.
 */
package com.valdaza.font.manager.fontlist;

import com.valdaza.R;
import android.os.Handler;
import android.os.Message;

import com.valdaza.font.manager.activities.FontInstallerActivity;
import com.valdaza.font.manager.fontmodel.FontInfo;

import java.util.ArrayList;
import java.util.List;

final class FontListHandler extends Handler {
	final FontListController owner;

	FontListHandler(FontListController controller) {
		owner = controller;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
			// the font list has been read
			case 0:
				// The adapter gets its own list copy, but it holds the same FontInfo objects, so
				// typefaces set later appear after notifyDataSetChanged.
				List<FontInfo> fonts = new ArrayList<FontInfo>();
				fonts.addAll(owner.fonts);
				owner.adapter.setFonts(fonts);
				owner.listView.setAdapter(owner.adapter);
				owner.listView.setOnItemClickListener(owner.itemClickListener);
				owner.setEmpty(owner.fonts.isEmpty());
				owner.loadTypefaces();
				break;

			// a typeface has been loaded
			case 1:
				owner.adapter.notifyDataSetChanged();
				break;

			// hand the fonts to the preview page
			case 2:
				Object obj =
						FontInstallerActivity.tabs
								.get(owner.activity.getString(R.string.tab_preview));
				if (obj != null && obj instanceof FontPreviewPanel) {
					((FontPreviewPanel) obj).setFonts(owner.fonts);
				}
				break;
		}
	}

}
