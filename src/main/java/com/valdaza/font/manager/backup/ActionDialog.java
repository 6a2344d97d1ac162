package com.valdaza.font.manager.backup;

import com.valdaza.R;
import android.content.Context;
import android.content.DialogInterface;

import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.font.manager.fontmodel.FontInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a list of title, icon and action maps for the requested actions and shows it as a list
 * dialog titled with the font's name. A tapped row goes through ActionClickListener to the
 * ActionListener set with setListener, together with this font.
 */
public final class ActionDialog {

	private Context context;
	private Action[] actions;
	FontInfo font;
	List items;
	ActionListener listener;
	private ListDialogBuilder dialog;
	private DialogInterface.OnClickListener clickListener = new ActionClickListener(this);

	public ActionDialog(Context context, FontInfo font, Action[] actions) {
		this.context = context;
		this.font = font;
		this.actions = actions;

		// Items are built once, here, so the favorite icon reflects the font's state when the
		// dialog was created.
		items = buildItems();
	}

	/**
	 * Rows follow the order of the actions array; a null array gives an empty list, and a repeated
	 * action gives a repeated row.
	 */
	private List buildItems() {
        List list = new ArrayList();
		if (actions != null) {
			for (Action action : actions) {
				switch (action) {
				case Preview:
				{
					Map item = new HashMap();
					item.put("title", context.getString(R.string.preview));
					item.put("icon", R.drawable.ic_preview);
					item.put("__action_id", Action.Preview);
					list.add(item);
				}
				break;
				case Install:
				{
					Map item = new HashMap();
					item.put("title", context.getString(R.string.install));
					item.put("icon", R.drawable.ic_install);
					item.put("__action_id", Action.Install);
					list.add(item);
				}
				break;
				case Favorite:
				{
					Map item = new HashMap();
					item.put("title", context.getString(R.string.favorite));
					// The icon shows whether the font is currently a favorite.
					item.put("icon", font.isFavorite() ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
					item.put("__action_id", Action.Favorite);
					list.add(item);
				}
				break;
				case Send:
				{
					Map item = new HashMap();
					item.put("title", context.getString(R.string.send));
					item.put("icon", R.drawable.ic_send);
					item.put("__action_id", Action.Send);
					list.add(item);
				}
				break;
				default:
					break;
				}
			}
		}
		return list;
	}

	/**
	 * Each call builds a new dialog from the same items and click listener.
	 */
	public final void show() {
		dialog = new ListDialogBuilder(context, UiUtils.getDialogTheme())
		.setCanceledOnTouchOutside(true)
		.setIconResource(R.drawable.ic_preview)
		.setTitle(font.getName())
		.setItems(items, clickListener);

		dialog.show();
	}

	/**
	 * May be called before or after show, because ActionClickListener reads this field when a row
	 * is tapped.
	 */
	public final void setListener(ActionListener listener) {
		this.listener = listener;
	}
}
