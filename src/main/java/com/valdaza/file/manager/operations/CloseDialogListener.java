/*
 * Dismisses the properties dialog when its one visible button, labelled close, is clicked.
 */
package com.valdaza.file.manager.operations;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	final PropertiesDialog owner;

	CloseDialogListener(PropertiesDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
