/*
 * Builds and shows the home-folder picker for either panel: a non-cancelable dialog holding a file
 * list limited to folders, opened at that panel's current home. The list is configured through
 * FileListBuilder before any navigation, then given back and key handlers that tie its exit to the
 * dialog. The confirm and cancel buttons share one DirSaveClickListener, which saves the folder
 * shown at confirm time.
 */
package com.valdaza.file.manager;

import com.valdaza.R;
import android.app.Dialog;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valdaza.file.manager.browser.FileListBuilder;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.browser.ViewMode;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.file.manager.toolbar.ToolbarButton;
import com.valdaza.file.manager.toolbar.ToolbarMode;

final class DirPickClickListener implements Preference.OnPreferenceClickListener {
	final RootBrowserPrefs prefs;

	DirPickClickListener(RootBrowserPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// Not cancelable, so back presses reach only BackKeyListener and the dialog closes only
		// through its buttons or the list's back listener.
		final Dialog dirPickDialog = new Dialog(prefs, UiUtils.getDialogTheme());
		dirPickDialog.setContentView(R.layout.dir_picker_dialog);
		dirPickDialog.setTitle(prefs.getString(R.string.homeDirTitle));
		dirPickDialog.setCancelable(false);

		ViewGroup rootView = (ViewGroup) dirPickDialog.findViewById(android.R.id.content).getRootView();

		FileListController panel = new FileListController(prefs, rootView);

		// here we make a new FileListBuilder object which
		// allows us to build a "customized" FileList object
		FileListBuilder builder = new FileListBuilder(panel);
		// The clicked preference is matched by identity: the first panel's entry starts at its
		// folder, any other entry starts at the second panel's.
		String initialDir = (preference == prefs.firstPanelDirPref) ? prefs.firstPanelDir : prefs.secondPanelDir;

		builder.setViewMode(ViewMode.SIMPLE_LISTVIEW);
		builder.enableHiddenFiles();
		builder.enableParentFolder();
		builder.hideStorageBar();
		builder.disableFileExploring();
		builder.setOnBackBehavior("exit_on_second_attempt");
		builder.enableClickableItems();

		builder.setBottomActions(new ToolbarButton[] {
				ToolbarButton.GO_HOME,
				ToolbarButton.UP_DIR,
				ToolbarButton.GO_BACK,
				ToolbarButton.GO_FRWD,
				ToolbarButton.JUMP_TO_DIR,
				ToolbarButton.BOOKMARKS,
				ToolbarButton.EXIT
		});

		builder.applySettings();
		panel.setBackListener(new DialogDismissCallback(this, dirPickDialog));
		dirPickDialog.setOnKeyListener(new BackKeyListener(this, panel));

		// Folder-only mode is set before the first navigation so the opening listing already holds
		// folders only.
		panel.fileInfoProvider.setDirectoriesOnly();
		panel.navigateTo(initialDir);
		panel.setToolbar(ToolbarMode.BTM_TOOLBAR, panel.toolbarItemsOn);

		final Button confirmButton = (Button) dirPickDialog.findViewById(R.id.dialogConfirmButton);
		Button resetButton = (Button) dirPickDialog.findViewById(R.id.dialogResetButton);
		Button cancelButton = (Button) dirPickDialog.findViewById(R.id.dialogCancelButton);

		// One listener serves both buttons and tells them apart by the clicked view.
		View.OnClickListener listener = new DirSaveClickListener(this, confirmButton, panel, preference, cancelButton, dirPickDialog);

		// set the text for the buttons and hide the
		// unneeded one
		resetButton.setVisibility(View.GONE);
		confirmButton.setText(prefs.getString(R.string.confirm));
		cancelButton.setText(prefs.getString(R.string.cancel));

		confirmButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);

		dirPickDialog.show();

		return true;
	}
}
