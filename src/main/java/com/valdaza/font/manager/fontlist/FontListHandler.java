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
				List<FontInfo> fonts = new ArrayList<FontInfo>();
				fonts.addAll(owner.allFonts);
				owner.fontAdapter.setFonts(fonts);
				owner.fontList.setAdapter(owner.fontAdapter);
				owner.fontList.setOnItemClickListener(owner.itemClickListener);
				owner.setLoading(owner.allFonts.isEmpty());
				owner.refreshServerData();
				break;

			// a typeface has been loaded
			case 1:
				owner.fontAdapter.notifyDataSetChanged();
				break;

			// hand the fonts to the preview page
			case 2:
				Object obj =
						FontInstallerActivity.pageControllers
								.get(owner.activity.getString(R.string.font_preview_title));
				if (obj != null && obj instanceof FontPreviewPanel) {
					((FontPreviewPanel) obj).setFontList(owner.allFonts);
				}
				break;
		}
	}

}
