/*
 * Decides what a tap on a list row does, using the flags and paths held by FileListController.
 * Opening a zip or jar sets inArchive, a tar sets inSubRoot and a rar sets inVirtualRoot, and each
 * stores the file as that mode's root path with an empty relative path. Later taps in that mode
 * list folders with the matching task or show ArchiveActionDialog for files. This listener only
 * sets these mode flags and never clears them.
 */
package com.valdaza.file.manager.browser;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valdaza.file.manager.action.ArchiveActionDialog;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.sqlite.TableListActivity;

import java.io.File;

/**
 * The order of the checks matters. First comes the ".." entry, then selection toggling, then
 * browsing inside an open archive, virtual root or sub root. After that come plain directories,
 * and finally file types.
 */
final class ListRowClickListener implements AdapterView.OnItemClickListener {
	final FileListController browser;

	ListRowClickListener(FileListController browser) {
		this.browser = browser;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// The item comes from the adapter at the tapped position.
		FileItem fi = browser.adapter.getItem(pos);
		// ".." is checked first, so even in selection mode it navigates up and is never toggled.
		if (fi.getName().equals("..")) {
			browser.goToParent();
		}
		else if (browser.selectionMode) {
			fi.setSelected(!fi.isSelected());
			browser.adapter.notifyDataSetChanged();
		}
		else if (browser.inArchive) {
			if (fi.isDirectory()) {
				// Inside an archive, item paths are relative to archiveRootPath, and the clicked
				// path becomes the new relative path.
				browser.archiveRelPath = fi.getPath();
				// Zip and jar listings go through ListZipEntriesTask, which gets the root file and
				// the new relative folder.
				new ListZipEntriesTask(browser, browser.archiveRootPath, browser.archiveRelPath).execute();
			}
			else {
				// The dialog gets the archive file and the entry's relative path.
				ArchiveActionDialog af = new ArchiveActionDialog(browser.context, browser.archiveRootPath, fi.getPath());
				af.showActions();
			}
		}
		else if (browser.inVirtualRoot) {
			if (fi.isDirectory()) {
				browser.virtualRelPath = fi.getPath();
				// Rar folders are listed by ListRarEntriesTask with the rar file and the relative
				// folder.
				new ListRarEntriesTask(browser, browser.virtualRootPath, browser.virtualRelPath).execute();
			}
			else {
				ArchiveActionDialog af = new ArchiveActionDialog(browser.context, browser.virtualRootPath, fi.getPath());
				af.showActions();
			}
		}
		else if (browser.inSubRoot) {
			if (fi.isDirectory()) {
				browser.subRootRelPath = fi.getPath();
				// Tar folders are listed by ListTarEntriesTask the same way.
				new ListTarEntriesTask(browser, browser.subRootPath, browser.subRootRelPath).execute();
			}
			else {
				ArchiveActionDialog af = new ArchiveActionDialog(browser.context, browser.subRootPath, fi.getPath());
				af.showActions();
			}
		}
		else if (browser.exploreDirectories && fi.isDirectory()) {
			// Every navigation resets backWarningShown.
			browser.backWarningShown = false;
			// The folder path is passed to the task as its argument rather than through the
			// constructor.
			new FileListTask(browser).execute(fi.getPath());
		}
		else {
			// When exploreFiles is false, every file, and any folder when exploreDirectories is
			// false, goes straight to navigationListener.
			if (browser.exploreFiles) {
				// Types without a case, such as APK, skip the switch and reach navigationListener.
				switch (fi.getFileType()) {
					case ZIP:
					case JAR:
						// A zip or jar opens in place only if it is a valid zip. Otherwise it
						// falls through to navigationListener.
						if ((browser.exploreZipFiles) && (FileUtils.isValidZip(fi.getPath()))) {
							// Only zip and jar store the file's icon in archiveIcon.
							browser.archiveIcon = fi.getIcon();
							browser.inArchive = true;
							browser.archiveRootPath = fi.getPath();
							browser.archiveRelPath = "";
							// Saves the scroll position of the folder holding the archive before
							// its contents replace the listing.
							browser.saveScrollPosition(new File(browser.archiveRootPath).getParent());
							new ListZipEntriesTask(browser, browser.archiveRootPath, browser.archiveRelPath).execute();
							browser.backWarningShown = false;
							// Return skips navigationListener. Each break below falls through to
							// it.
							return;
						}
						break;
					case TAR:
						if (browser.exploreTarFiles) {
							browser.inSubRoot = true;
							browser.subRootPath = fi.getPath();
							browser.subRootRelPath = "";
							browser.saveScrollPosition(new File(browser.subRootPath).getParent());
							new ListTarEntriesTask(browser, browser.subRootPath, browser.subRootRelPath).execute();
							browser.backWarningShown = false;
							return;
						}
						break;
					case DATABASE:
						if (browser.exploreDatabaseFiles) {
							Intent i = new Intent(browser.context, TableListActivity.class);
							// The database path travels in the "database" extra; the listing and
							// the scroll position stay as they are.
							i.putExtra("database", fi.getPath());
							browser.context.startActivity(i);
							browser.backWarningShown = false;
							return;
						}
						break;
					case RAR:
						if (browser.exploreRarFiles) {
							browser.inVirtualRoot = true;
							browser.virtualRootPath = fi.getPath();
							browser.virtualRelPath = "";
							browser.saveScrollPosition(new File(browser.virtualRootPath).getParent());
							new ListRarEntriesTask(browser, browser.virtualRootPath, browser.virtualRelPath).execute();
							browser.backWarningShown = false;
							return;
						}
						break;
				}
			}
			// Any file not opened above goes to navigationListener if one is set. If none is set,
			// the click does nothing.
			if (browser.navigationListener != null) browser.navigationListener.onItemClick(fi);
		}
	}
}
