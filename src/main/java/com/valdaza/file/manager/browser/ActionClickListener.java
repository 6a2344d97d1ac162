/*
 * Runs the action chosen on the browser's action bar when one of its two buttons is tapped. The
 * left button carries a FileAction in its tag. Each branch hides the bar, takes its sources from
 * browser.actionTarget or browser.selectedItems, and targets the current directory,
 * browser.basePath. Copy and move tasks get a handler that updates the browser's list when the
 * task reports back. The right button only hides the bar.
 */
package com.valdaza.file.manager.browser;

import android.view.View;

import com.valdaza.file.manager.extract.RarExtractTask;
import com.valdaza.file.manager.extract.TarExtractTask;
import com.valdaza.file.manager.extract.ZipExtractTask;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.operations.CopyTask;
import com.valdaza.file.manager.operations.FileAction;
import com.valdaza.file.manager.operations.FileTransferTask;
import com.valdaza.file.manager.operations.SymlinkDialog;

import java.io.File;

final class ActionClickListener implements View.OnClickListener {
	/**
	 * Shared controller that holds the current directory, the action target and the selection; the
	 * finished handlers reach it through parent.browser.
	 */
	final FileListController browser;

	ActionClickListener(FileListController browser) {
		this.browser = browser;
	}

	@Override
	public final void onClick(View v) {
		if (v == browser.leftButton) {
			Object tag = v.getTag();
			// A tag that is missing or is not a FileAction makes the tap do nothing.
			if ((tag != null) && (tag instanceof FileAction)) {
				FileAction action = (FileAction)tag;
				if (action == FileAction.Copy) {
					browser.hideActionBar();
					File src = browser.actionTarget.getFile();
					File dest = new File(browser.basePath, browser.actionTarget.getName());
					// The name is passed through FileUtils.getUniqueCopyFile with the label
					// "Copy", and the returned file becomes the copy target instead of the plain
					// path.
					dest = FileUtils.getUniqueCopyFile(dest.getAbsolutePath(), "Copy");
					CopyTask task = new CopyTask(browser.context, src, dest);
					task.setCopyListener(new CopyFinishedHandler(this));
					task.startCopy();
				} else if (action == FileAction.Move) {
					browser.hideActionBar();
					File src = browser.actionTarget.getFile();
					File dest = new File(browser.basePath, browser.actionTarget.getName());
					FileTransferTask task = new FileTransferTask(browser.context, src, dest);
					task.setListener(new MoveFinishedHandler(this));
					// If the destination path already exists, the task asks about overwriting
					// before moving; otherwise the move starts at once.
					if (FileUtils.pathExists(dest.getAbsolutePath())) task.showOverwritePrompt();
					else task.startMove();
				} else if (action == FileAction.Extract) {
					browser.hideActionBar();
					// The extraction folder sits in the current directory and is named after the
					// archive with FileUtils.removeExtension applied.
					File extractPath = new File(browser.basePath, FileUtils.removeExtension(browser.actionTarget.getName()));
					// ZIP and APK files both go to the zip extractor; any other file type only
					// hides the bar and extracts nothing.
					if ((browser.actionTarget.getFileType() == FileType.ZIP) || (browser.actionTarget.getFileType() == FileType.APK)) {
						ZipExtractTask zipTask = new ZipExtractTask(browser, browser.actionTarget.getFile(), extractPath);
						// The zip task is started with showAndStart, while the tar and rar tasks
						// below use startExtraction.
						zipTask.showAndStart();
					}
					else if (browser.actionTarget.getFileType() == FileType.TAR) {
						TarExtractTask tarTask = new TarExtractTask(browser, browser.actionTarget.getFile(), extractPath);
						tarTask.startExtraction();
					}
					else if (browser.actionTarget.getFileType() == FileType.RAR) {
						RarExtractTask rarTask = new RarExtractTask(browser, browser.actionTarget.getFile(), extractPath);
						rarTask.startExtraction();
					}
				} else if (action == FileAction.Create_Shortcut) {
					browser.hideActionBar();
					// The proposed link path reuses the target's name in the current directory,
					// and the dialog receives both the target and that path.
					File dest = new File(browser.basePath, browser.actionTarget.getName());
					SymlinkDialog symlinkDialog = new SymlinkDialog(browser, browser.actionTarget.getFile(), dest);
					symlinkDialog.show();
				} else if (action == FileAction.Copy_Multiple) {
					browser.hideActionBar();
					// The selection is copied into an array, casting each element to FileItem to
					// get its File.
					File[] src = new File[browser.selectedItems.size()];
					for (int i = 0; i < browser.selectedItems.size(); i++) {
						src[i] = ((FileItem)browser.selectedItems.get(i)).getFile();
					}
					// For multiple items the destination is the directory itself, not a file
					// inside it.
					File dest = new File(browser.basePath);
					CopyTask task = new CopyTask(browser.context, src, dest);
					task.setCopyListener(new MultiCopyFinishedHandler(this));
					task.startCopy();
				} else if (action == FileAction.Move_Multiple) {
					browser.hideActionBar();
					File dest = new File(browser.basePath);
					// Unlike the single move, this passes the selection list straight to the task
					// and starts without checking whether destinations exist.
					FileTransferTask task = new FileTransferTask(browser.context, browser.selectedItems, dest);
					task.setListener(new MultiMoveFinishedHandler(this));
					task.startMove();
				}
			}
		} else if (v == browser.rightButton) {
			browser.hideActionBar();
		}
	}
}
