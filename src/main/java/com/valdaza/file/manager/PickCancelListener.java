/*
 * When the picker's list is dismissed, removes dialog 0 and finishes the picker activity without
 * setting a result here.
 */
package com.valdaza.file.manager;

import com.valdaza.file.manager.browser.DismissListener;

final class PickCancelListener implements DismissListener {

	final FilePicker picker;
	
	PickCancelListener(FilePicker picker) {
		this.picker = picker;
	}
	
	@Override
	public final void onDismiss() {
		picker.removeDialog(0);
		picker.finish();
	}
	
}
