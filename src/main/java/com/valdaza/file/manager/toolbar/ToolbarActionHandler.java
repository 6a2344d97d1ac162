/*
 * Maps each ToolbarButton to an action on one FileListController. These cover navigation, view and
 * sort changes, the filter and bookmark dialogs, file creation and selection, and the copy, move,
 * delete, compress and share flows. onButtonClick serves the RootBrowser toolbar by looking up the
 * panel at the current position. ToolbarManager calls onAction directly with its own list. The
 * handler holds no state, so a new instance per click behaves the same. Most actions read the
 * panel's fields and hand off to its methods, or to a dialog whose callback updates the panel.
 */
package com.valdaza.file.manager.toolbar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valdaza.R;
import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.dialog.ListKind;
import com.valdaza.file.manager.FileSearch;
import com.valdaza.file.manager.RootBrowser;
import com.valdaza.file.manager.RootBrowserPrefs;
import com.valdaza.file.manager.archive.ArchiveDialog;
import com.valdaza.file.manager.bookmarks.Bookmarks;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.browser.ViewMode;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.file.manager.operations.CreateItemDialog;
import com.valdaza.file.manager.operations.DeleteCallback;
import com.valdaza.file.manager.operations.DeleteDialog;
import com.valdaza.file.manager.operations.FileAction;
import com.valdaza.file.manager.operations.FileCreatedCallback;
import com.valdaza.file.manager.operations.ShareDialog;
import com.valdaza.file.manager.sort.SortType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Carries out a toolbar action on a file list through the list's own methods. Buttons of the
 * RootBrowser toolbar act on the panel that is shown.
 */
public final class ToolbarActionHandler {

	public void onButtonClick(ToolbarButton button) {
		RootBrowser browser = RootBrowser.getInstance();
		// With no panel at the current position the click is ignored.
		FileListController panel = RootBrowser.getPanel(browser.getCurrentPosition());
		if (panel != null)
			onAction(panel, button);
	}

	/**
	 * The switch has no default, so a button without a case does nothing; context is final so the
	 * dialog callbacks below can use it.
	 */
	public void onAction(final FileListController panel, ToolbarButton button) {
		final Context context = panel.context;
		switch (button) {
		case GO_HOME:
			panel.navigateTo(panel.homeDirectory);
			break;
		case UP_DIR:
			panel.goToParent();
			break;
		case GO_BACK:
			panel.goBack();
			break;
		case GO_FRWD:
			// The newest "next" entry is the folder Back came from; listing it drops that entry.
			HashMap next = panel.getHistory("next");
			// The entry keyed size()-1 is taken as the newest; a null there, as when that key is
			// absent, leaves the panel where it is.
			String nextPath = (String) next.get(next.size() - 1);
			if (nextPath != null)
				panel.navigateTo(nextPath);
			break;
		case REFRESH:
			panel.openPath(panel.getCurrentPath());
			break;
		case JUMP_TO_DIR:
			// The input starts with the panel's basePath. The button labelled ok is the negative
			// one and navigates to the typed text; the one labelled cancel only dismisses.
			new FormDialogBuilder(context, UiUtils.getDialogTheme()).setTitle(R.string.tb_jump)
					.setInputText(panel.basePath, null)
					.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							panel.navigateTo(((EditText) ((Dialog) dialog).findViewById(R.id.input)).getText().toString());
							dialog.dismiss();
						}
					}).show();
			break;
		case FILE_VIEW:
			ViewMode[] modes = ViewMode.values();
			// Cycles through ViewMode in declaration order and wraps: with three modes, ordinal 2
			// gives (2 + 1) % 3 = 0, the first.
			panel.setViewMode(modes[(panel.viewMode.ordinal() + 1) % modes.length]);
			break;
		case SORT_TYPE:
			// A tap on row i becomes SortType.values()[i], so the sortTypes array must list types
			// in enum order. The row whose index equals the current type's ordinal is checked.
			String[] sortNames = context.getResources().getStringArray(R.array.sortTypes);
			List<HashMap<String, Object>> sorts = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < sortNames.length; i++) {
				HashMap<String, Object> row = new HashMap<String, Object>();
				row.put("text", sortNames[i]);
				row.put("checked", i == panel.sortType.ordinal());
				sorts.add(row);
			}
			new ListDialogBuilder(context, UiUtils.getDialogTheme()).setTitleResource(R.string.tb_sort)
					.setItems(sorts, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							panel.setSortType(SortType.values()[which]);
							dialog.dismiss();
						}
					}).setListKind(ListKind.Single_Choice_List).show();
			break;
		case FILTER:
			// Emptying the filter while it is shown brings the whole listing back before it hides.
			if (panel.bottomBar.getVisibility() == View.VISIBLE) {
				panel.filterBox.setText("");
				panel.bottomBar.setVisibility(View.GONE);
			} else {
				panel.bottomBar.setVisibility(View.VISIBLE);
				panel.filterBox.requestFocus();
			}
			break;
		case BOOKMARKS:
			final List<String> bookmarks = Bookmarks.getBookmarks(context);
			// With no bookmarks only a toast is shown and no dialog opens.
			if (bookmarks.isEmpty()) {
				Toast.makeText(context, R.string.no_bookmarks, Toast.LENGTH_SHORT).show();
				break;
			}
			new ListDialogBuilder(context, UiUtils.getDialogTheme()).setTitleResource(R.string.tb_bookmarks)
					.setSimpleItems(bookmarks.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The dialog closes before navigating; which indexes the same list
							// that built the items.
							panel.navigateTo(bookmarks.get(which));
						}
					}).show();
			break;
		case SEARCH:
			Intent search = new Intent(context, FileSearch.class);
			// The search screen gets the panel's basePath under the extra key search_path.
			search.putExtra("search_path", panel.basePath);
			context.startActivity(search);
			break;
		case PREFERENCES:
			context.startActivity(new Intent(context, RootBrowserPrefs.class));
			break;
		case EXIT:
			panel.handleBackPressed(true);
			break;
		case NEW_FILE:
			// Row 0 creates a file and row 1 a folder, which is why which == 0 is passed to
			// CreateItemDialog.
			String[] kinds = { context.getString(R.string.new_file), context.getString(R.string.new_folder) };
			new ListDialogBuilder(context, UiUtils.getDialogTheme()).setTitleResource(R.string.create)
					.setSimpleItems(kinds, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							CreateItemDialog createDialog = new CreateItemDialog(context, panel.basePath, which == 0);
							createDialog.setCallback(new FileCreatedCallback() {
								@Override
								public void onCreated(File file) {
									// The created item's absolute path is added to this panel's
									// list.
									panel.addFileToList(file.getAbsolutePath());
								}
							});
							createDialog.show();
						}
					}).show();
			break;
		case MULTI_SEL:
			panel.setSelectionMode(true);
			break;
		case CANCEL_MULTI_SEL:
			panel.setSelectionMode(false);
			break;
		case SELECT_ALL:
			panel.selectAll();
			break;
		case UNSELECT_ALL:
			panel.deselectAll();
			break;
		case COPY_FILES:
		case MOVE_FILES:
			// An empty selection ends the action before any state changes.
			List<FileItem> selected = panel.getSelectedFiles();
			if (selected.isEmpty())
				break;
			// The panel's paste bar reads selectedItems, RootBrowser's reads pendingFiles.
			panel.selectedItems = selected;
			RootBrowser.pendingFiles = selected;
			String[] labels = { context.getString(R.string.paste), context.getString(R.string.cancel) };
			// The paste bar gets paste and cancel labels and the action that matches the pressed
			// button.
			panel.showActionBar(labels, null, button == ToolbarButton.COPY_FILES ? FileAction.Copy_Multiple : FileAction.Move_Multiple);
			break;
		case DELETE_FILES:
			// Only a deletion that reports success removes that path from the list; a failed one
			// leaves its row.
			List<FileItem> toDelete = panel.getSelectedFiles();
			if (toDelete.isEmpty())
				break;
			DeleteDialog deleteDialog = new DeleteDialog(context, toDelete);
			deleteDialog.setCallback(new DeleteCallback() {
				@Override
				public void onDeleteResult(boolean result, File file) {
					if (result)
						panel.removeFileFromList(file.getAbsolutePath());
				}
			});
			deleteDialog.showConfirmation();
			break;
		case COMPRESS_FILES:
			// Compress and share open their dialogs only when at least one file is selected;
			// compress also passes basePath.
			File[] toArchive = panel.getSelectedFileArray();
			if (toArchive.length > 0)
				new ArchiveDialog(context, panel.basePath, toArchive).show();
			break;
		case SHARE_FILES:
			File[] toShare = panel.getSelectedFileArray();
			if (toShare.length > 0)
				new ShareDialog(context, toShare).show();
			break;
		}
	}
}
