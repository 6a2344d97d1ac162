/*
 * Forwards a click on the neutral button to the builder's neutralListener, passing the builder's
 * current dialog and BUTTON_NEUTRAL.
 */
package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Reads builder.neutralListener at click time, so the latest value applies.
 */
final class SpinnerNeutralClickListener implements View.OnClickListener {

	final SpinnerDialogBuilder builder;
	
	SpinnerNeutralClickListener(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public final void onClick(View v) {
		// If show() ran again, builder.dialog refers to the newest dialog, which may not be the
		// one that was clicked.
		builder.neutralListener.onClick(builder.dialog, DialogInterface.BUTTON_NEUTRAL);
	}

}
