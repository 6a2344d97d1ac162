/*
 * Decides what tapping a file in a root browser list does, based on its type. An APK gets
 * ApkHandler's options, tied to the fragment's controller. A script first shows a run
 * confirmation. Any other type is handed to FileOpener.
 */
package com.valdaza.file.manager;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.ItemClickListener;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.action.ApkHandler;
import com.valdaza.file.manager.action.ScriptRunDialog;
import com.valdaza.file.manager.action.FileOpener;

final class FileItemClickListener implements ItemClickListener {

	final FileListFragment fragment;
	
	FileItemClickListener(FileListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(FileItem item) {
		if (item.getFileType() == FileType.APK) {
			ApkHandler apkHandler = new ApkHandler(fragment.fileView, item);
			apkHandler.showOptions();
				
		} else if (item.getFileType() == FileType.SCRIPT) {
			
			ScriptRunDialog scriptDialog = new ScriptRunDialog(fragment.getActivity(), item);
			scriptDialog.showConfirm();
			
		} else {
			
			FileOpener opener = new FileOpener(fragment.getActivity());
			opener.open(item);
			
		}
	}
	
}
