package com.valdaza.file.manager;

import android.widget.CompoundButton;

/**
 * Keeps the checkbox state in doNotRemind, which is read when the reminder dialog is closed.
 */
final class ReminderCheckListener implements CompoundButton.OnCheckedChangeListener {

	final UtilityInstaller downloader;
	
	ReminderCheckListener(UtilityInstaller downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		downloader.doNotRemind = isChecked;
	}
}
