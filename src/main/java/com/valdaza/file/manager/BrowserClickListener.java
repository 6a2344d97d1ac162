/*
 * Handles clicks on the browser's confirm and cancel buttons. On confirm, the button's tag says
 * which pending action to run. The listener hides the action bar and takes the panel at the
 * current position as the destination. It then starts the matching copy, move, extract, shortcut
 * or multi-file task, reading its sources from RootBrowser's static selectedFile or pendingFiles.
 * Completion listeners get this listener and the destination panel so they can update the file
 * lists afterwards.
 */
package com.valdaza.file.manager;

import android.view.View;

import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.operations.CopyTask;
import com.valdaza.file.manager.operations.FileAction;
import com.valdaza.file.manager.operations.FileTransferTask;
import com.valdaza.file.manager.operations.SymlinkDialog;
import com.valdaza.file.manager.extract.RarExtractTask;
import com.valdaza.file.manager.extract.TarExtractTask;
import com.valdaza.file.manager.extract.ZipExtractTask;

import java.io.File;

final class BrowserClickListener implements View.OnClickListener {

	final RootBrowser browser;
	
	BrowserClickListener(RootBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public final void onClick(View clickView) {
		if (clickView == browser.confirmButton) {
			// perform file operation
			Object tag = clickView.getTag();
			// Only a FileAction tag starts an operation; any other tag, or none, makes confirm do
			// nothing.
			if (tag != null && tag instanceof FileAction) {
				FileAction action = (FileAction) tag;
				browser.hideActionLayout();
				// The action bar is already hidden at this point, so if no panel is registered at
				// the current position the action is dropped silently.
				FileListController controller = RootBrowser.getPanel(browser.getCurrentPosition());
				if (controller != null) {
					if (action == FileAction.Copy) {
						File srcFile = RootBrowser.selectedFile.getFile();
						File destFile = new File(controller.basePath, RootBrowser.selectedFile.getName());
						// A copy never lands on an existing name: a unique name built with the
						// "Copy" label is chosen. A single move keeps the exact name and checks
						// for a clash below.
						File uniqueFile = FileUtils.getUniqueCopyFile(destFile.getAbsolutePath(), "Copy");
						CopyTask copyFile = new CopyTask(browser, srcFile, uniqueFile);
						copyFile.setCopyListener(new CopyDoneListener(this, controller));
						copyFile.startCopy();
					} else if (action == FileAction.Move) {
						File srcFile = RootBrowser.selectedFile.getFile();
						File destFile = new File(controller.basePath, RootBrowser.selectedFile.getName());
						FileTransferTask moveFile = new FileTransferTask(browser, srcFile, destFile);
						moveFile.setListener(new MoveDoneListener(this, controller));
						// When the destination exists, the task asks before overwriting instead of
						// moving straight away.
						if (destFile.exists())
							moveFile.showOverwritePrompt();
						else
							moveFile.startMove();
					} else if (action == FileAction.Extract) {
						// Archives extract into a folder named after the archive minus its
						// extension, inside the destination panel's folder. APK counts as ZIP, and
						// other file types do nothing.
						File destFolder = new File(controller.basePath, FileUtils
								.removeExtension(RootBrowser.selectedFile.getName()));
						if (RootBrowser.selectedFile.getFileType() == FileType.ZIP
								|| RootBrowser.selectedFile.getFileType() == FileType.APK) {
							ZipExtractTask zip = new ZipExtractTask(controller, RootBrowser.selectedFile.getFile(),
									destFolder);
							zip.showAndStart();
						} else if (RootBrowser.selectedFile.getFileType() == FileType.TAR) {
							TarExtractTask tar = new TarExtractTask(controller, RootBrowser.selectedFile.getFile(),
									destFolder);
							tar.startExtraction();
						} else if (RootBrowser.selectedFile.getFileType() == FileType.RAR) {
							RarExtractTask rar = new RarExtractTask(controller, RootBrowser.selectedFile.getFile(),
									destFolder);
							rar.startExtraction();
						}
					} else if (action == FileAction.Create_Shortcut) {
						// The link takes the selected file's name inside the destination folder.
						File linkFile = new File(controller.basePath, RootBrowser.selectedFile.getName());
						SymlinkDialog symlink = new SymlinkDialog(controller, RootBrowser.selectedFile.getFile(),
								linkFile);
						symlink.show();
					} else if (action == FileAction.Copy_Multiple) {
						// Copies the pending items' files into an array in list order, and the
						// whole set is copied into the destination folder.
						File[] fileArray = new File[RootBrowser.pendingFiles.size()];
						for (int i = 0; i < RootBrowser.pendingFiles.size(); i++) {
							fileArray[i] = RootBrowser.pendingFiles.get(i).getFile();
						}
						CopyTask copyFiles = new CopyTask(browser, fileArray, new File(controller.basePath));
						copyFiles.setCopyListener(new MultiCopyDoneListener(this, controller));
						copyFiles.startCopy();
					} else if (action == FileAction.Move_Multiple) {
						File destFolder = new File(controller.basePath);
						// Unlike a single move, a multi-file move is started without any existence
						// check here.
						FileTransferTask moveFiles = new FileTransferTask(browser, RootBrowser.pendingFiles, destFolder);
						moveFiles.setListener(new MultiMoveDoneListener(this, controller));
						moveFiles.startMove();
					}
				}
			}
			
		} else if (clickView == browser.cancelButton) {
			// Cancel only hides the action bar; selectedFile and pendingFiles are left as they
			// are.
			browser.hideActionLayout();
		}
	}
}
