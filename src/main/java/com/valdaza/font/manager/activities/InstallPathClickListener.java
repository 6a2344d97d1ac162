/*
 * Opens a folder picker dialog for the font install path, backed by a FileListController that
 * starts at the stored fi_install_path. FileListBuilder settings are all applied before the
 * browser navigates and sets its toolbar. SavePathClickListener handles both the set-directory and
 * cancel buttons, and the browser's back listener closes the dialog.
 */
package com.valdaza.font.manager.activities;

import com.valdaza.R;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valdaza.file.manager.browser.FileListBuilder;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.browser.ViewMode;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.file.manager.toolbar.ToolbarButton;
import com.valdaza.file.manager.toolbar.ToolbarMode;

final class InstallPathClickListener implements Preference.OnPreferenceClickListener
{

	final FontInstallerPrefs prefs;

	InstallPathClickListener(FontInstallerPrefs prefs)
	{
		this.prefs = prefs;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference)
	{

		Dialog dialog = new Dialog(prefs, UiUtils.getDialogTheme());
		dialog.setContentView(R.layout.file_picker_dialog);
		dialog.setTitle(prefs.getString(R.string.install_path));
		// Back and outside taps do not close the dialog; closing goes through the browser's back
		// handling or the buttons.
		dialog.setCancelable(false);

		// The dialog's root view is the container in which the browser looks up its views.
		ViewGroup group = (ViewGroup) dialog.findViewById(android.R.id.content).getRootView();
		FileListController browser = new FileListController(prefs, group);
		FileListBuilder builder = new FileListBuilder(browser);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.prefs.getApplicationContext());
		String absolutePath = sharedPrefs.getString("fi_install_path", "/system/fonts/");

		builder.setViewMode(ViewMode.SIMPLE_LISTVIEW);
		builder.enableHiddenFiles();
		builder.enableParentFolder();
		builder.hideStorageBar();
		// Together with setDirectoriesOnly below, this keeps the picker to folder choice rather
		// than opening files.
		builder.disableFileExploring();
		builder.setOnBackBehavior("exit_on_second_attempt");
		builder.enableClickableItems();
		builder.setBottomActions(new ToolbarButton[]
				{
						ToolbarButton.GO_HOME, ToolbarButton.UP_DIR,
						ToolbarButton.GO_BACK, ToolbarButton.GO_FRWD,
						ToolbarButton.JUMP_TO_DIR, ToolbarButton.BOOKMARKS,
						ToolbarButton.EXIT
				});

		// Applies every setter above; it must come after them and before navigateTo so the first
		// listing uses these settings.
		builder.applySettings();

		// When the browser backs out, DialogDismisser receives the dialog to close, while
		// BackKeyListener hands the dialog's key events to the browser.
		browser.setBackListener(new DialogDismisser(this, dialog));
		dialog.setOnKeyListener(new BackKeyListener(this, browser));

		browser.fileInfoProvider.setDirectoriesOnly();
		// Starts at the stored install path, or at the default path when none is saved.
		browser.navigateTo(absolutePath);
		browser.setToolbar(ToolbarMode.BTM_TOOLBAR, browser.toolbarItemsOn);

		Button setDirButton = (Button) dialog.findViewById(R.id.ok_button);
		Button newDirButton = (Button) dialog.findViewById(R.id.neutral_button);
		Button exitButton = (Button) dialog.findViewById(R.id.cancel_button);
		// One listener serves both buttons; it is given each button and the dialog so it can tell
		// which button was clicked.
		SavePathClickListener listener = 
				new SavePathClickListener(this, setDirButton, browser, sharedPrefs, exitButton, dialog);

		// The neutral new-folder button is hidden, so the picker offers only set and cancel.
		newDirButton.setVisibility(View.GONE);
		setDirButton.setText(this.prefs.getString(R.string.set_directory));
		exitButton.setText(this.prefs.getString(R.string.cancel));

		setDirButton.setOnClickListener(listener);
		exitButton.setOnClickListener(listener);
		dialog.show();
		return true;
	}
}
