/*
 * Forwards a negative-button click to the builder's negativeListener with BUTTON_NEGATIVE, passing
 * the dialog that builder.dialog holds at click time.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

final class FormNegativeClickListener implements View.OnClickListener {

	final FormDialogBuilder builder;
	
	FormNegativeClickListener(FormDialogBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public final void onClick(View v) {
		builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
