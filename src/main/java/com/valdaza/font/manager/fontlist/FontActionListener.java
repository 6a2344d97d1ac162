/*
 * Carries out the action picked in a font's action dialog: sharing the font file, installing it
 * through SystemFontManager, showing it on the preview page, or adding or removing it as a
 * favorite. It reaches the activity and the favorites through the click listener's controller,
 * which is why FontItemClickListener builds it with itself as owner.
 */
package com.valdaza.font.manager.fontlist;

import com.valdaza.file.manager.operations.ShareDialog;
import com.valdaza.font.manager.backup.Action;
import com.valdaza.font.manager.backup.ActionListener;
import com.valdaza.font.manager.backup.SystemFontManager;
import com.valdaza.font.manager.fontmodel.FontInfo;

import java.io.File;

final class FontActionListener implements ActionListener {
	final FontItemClickListener owner;

	FontActionListener(FontItemClickListener listener) {
		owner = listener;
	}

	@Override
	public final void select(Action action, FontInfo fontInfo)
	{
		switch (action) {
			// Send shares the file at the font's local path, and the dialog offers it only when
			// that file exists.
			case Send:
				(new ShareDialog(owner.owner.activity, new File(fontInfo.getFilePath())))
						.show();
				break;

			case Install:
				(new SystemFontManager(owner.owner.activity)).installFont(fontInfo);
				break;

			case Preview:
				FontPreviewPanel.updateFontPreview(owner.owner.activity, fontInfo);
				break;

			case Favorite:
				if (fontInfo.isFavorite()) {
					owner.owner.removeFavorite(fontInfo);
				} else {
					owner.owner.addFavorite(fontInfo);
				}
				break;
		}
	}

}
