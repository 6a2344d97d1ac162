package com.valdaza.font.manager.fontlist;

import android.view.View;
import android.widget.AdapterView;

import com.valdaza.font.manager.backup.FontAction;
import com.valdaza.font.manager.backup.FontActionDialog;
import com.valdaza.font.manager.fontmodel.FontInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class FontItemClickListener implements AdapterView.OnItemClickListener {
	final FontListController owner;

	FontItemClickListener(FontListController controller) {
		owner = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View v, int pos, long id)
	{
		FontInfo fontInfo = (FontInfo) owner.fontAdapter.getFonts().get(pos);
		List<FontAction> actionList = new ArrayList<FontAction>();
		if (new File(fontInfo.getFilePath()).exists()) {
			actionList.add(FontAction.Preview);
			actionList.add(FontAction.Install);
			actionList.add(FontAction.Send);
			actionList.add(FontAction.Favorite);
		} else {
			actionList.add(FontAction.Install);
			actionList.add(FontAction.Favorite);
		}
		FontActionDialog dialog =
				new FontActionDialog(owner.activity, fontInfo, actionList.toArray(new FontAction[0]));
		dialog.show();
		dialog.setOnFontActionListener(new FontActionListener(this));
	}

}
