/*
 * Forwards a neutral-button click to the builder's neutralListener with BUTTON_NEUTRAL, passing
 * the dialog that builder.dialog holds at click time.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

final class FormNeutralClickListener implements View.OnClickListener {

	final FormDialogBuilder builder;
	
	FormNeutralClickListener(FormDialogBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public final void onClick(View v) {
		builder.neutralListener.onClick(builder.dialog, DialogInterface.BUTTON_NEUTRAL);
	}

}
