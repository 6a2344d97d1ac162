package com.valdaza.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Reads builder.positiveListener at click time, so the latest setter call applies.
 */
final class ProgressPositiveClickListener implements View.OnClickListener {

	final SpinnerDialogBuilder builder;
	
	ProgressPositiveClickListener(SpinnerDialogBuilder builder) {
		this.builder = builder;
	}
	
	@Override
	public final void onClick(View v) {
		builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
