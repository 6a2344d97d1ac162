/*
 * Forwards a click on the positive button to the builder's positiveListener, passing the builder's
 * current dialog and BUTTON_POSITIVE.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Reads builder.positiveListener at click time, so the latest setter call applies.
 */
final class SpinnerPositiveClickListener implements View.OnClickListener {

	final SpinnerDialogBuilder builder;
	
	SpinnerPositiveClickListener(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public final void onClick(View v) {
		// If show() ran again, builder.dialog refers to the newest dialog, which may not be the
		// one that was clicked.
		builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
