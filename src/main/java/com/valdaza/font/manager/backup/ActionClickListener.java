/*
 * Maps a tapped row of the action dialog back to its Action and passes it, with the dialog's font,
 * to the registered listener.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

import java.util.HashMap;

final class ActionClickListener implements DialogInterface.OnClickListener
{
	final ActionDialog dialog;

	ActionClickListener(ActionDialog actionDialog)
	{
		this.dialog = actionDialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.dismiss();
		// which is the row index, matching the order of items as built, and each item map stores
		// its Action under __action_id.
		Action action = (Action)((HashMap)dialog.items.get(which)).get("__action_id");
		// With no listener set, a tap only closes the dialog.
		if (dialog.listener != null) {
			dialog.listener.select(action, dialog.font);
		}
	}
}
