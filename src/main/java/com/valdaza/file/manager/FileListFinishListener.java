/*
 * Back listener for a file list fragment that finishes the hosting activity when the list is
 * dismissed.
 */
package com.valdaza.file.manager;

import com.valdaza.file.manager.browser.DismissListener;

final class FileListFinishListener implements DismissListener {

	final FileListFragment fragment;
	
	FileListFinishListener(FileListFragment frag) {
		fragment = frag;
	}
	
	@Override
	public final void onDismiss() {
		fragment.getActivity().finish();
	}
	
}
