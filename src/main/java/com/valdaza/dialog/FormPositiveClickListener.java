/*
 * Forwards a positive-button click to the builder's positiveListener with BUTTON_POSITIVE, passing
 * the dialog that builder.dialog holds at click time.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

final class FormPositiveClickListener implements View.OnClickListener {

	final FormDialogBuilder builder;
	
	FormPositiveClickListener(FormDialogBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public final void onClick(View v) {
		builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
