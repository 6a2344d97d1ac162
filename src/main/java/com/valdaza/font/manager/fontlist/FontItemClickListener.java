/*
 * Opens an action dialog when a row of the font list is tapped, offering only the actions that fit
 * whether the font's file is already on disk. The dialog's choice goes to a FontActionListener
 * that holds this listener, and through it the list controller.
 */
package com.valdaza.font.manager.fontlist;

import android.view.View;
import android.widget.AdapterView;

import com.valdaza.font.manager.backup.Action;
import com.valdaza.font.manager.backup.ActionDialog;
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
		FontInfo fontInfo = owner.adapter.getFonts().get(pos);
		List<Action> actionList = new ArrayList<Action>();
		// Preview and Send need the local file, so a font not yet downloaded offers only Install
		// and Favorite.
		if (new File(fontInfo.getFilePath()).exists()) {
			actionList.add(Action.Preview);
			actionList.add(Action.Install);
			actionList.add(Action.Send);
			actionList.add(Action.Favorite);
		} else {
			actionList.add(Action.Install);
			actionList.add(Action.Favorite);
		}
		ActionDialog dialog =
				new ActionDialog(owner.activity, fontInfo, actionList.toArray(new Action[0]));
		dialog.show();
		dialog.setListener(new FontActionListener(this));
	}

}
