/*
 * Returns the tapped file to the caller of the picker. A file URI of the item's path becomes the
 * data of the picker's own launching intent, which is sent back with RESULT_OK. Dialog 0 is then
 * removed and the picker finishes.
 */
package com.valdaza.file.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.ItemClickListener;

import java.io.File;

final class PickFileListener implements ItemClickListener {

	final FilePicker picker;
	
	PickFileListener(FilePicker picker) {
		this.picker = picker;
	}
	
	@Override
	public final void onItemClick(FileItem item) {
		// Reusing the incoming intent means any extras the caller sent go back with the result.
		Intent intent = picker.getIntent();
		intent.setData(Uri.fromFile(new File(item.getPath())));
		picker.setResult(Activity.RESULT_OK, intent);
		picker.removeDialog(0);
		picker.finish();
	}
	
}
