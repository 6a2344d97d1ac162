/*
 * Forwards a click on the dialog's negative button to the builder's negativeListener, passing the
 * builder's current dialog and BUTTON_NEGATIVE.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Reads builder.negativeListener at click time, so the latest setter call applies.
 */
final class SpinnerNegativeClickListener implements View.OnClickListener {

	final SpinnerDialogBuilder builder;
	
	SpinnerNegativeClickListener(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public final void onClick(View v) {
		// builder.dialog is the newest dialog the builder has shown. If show() ran again, this may
		// not be the dialog that was clicked.
		builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
