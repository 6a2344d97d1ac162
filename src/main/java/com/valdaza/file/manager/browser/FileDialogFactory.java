/*
 * Builds one of three Android dialogs chosen by an integer mode: a file browser, a file picker
 * with OK and cancel buttons, or an icon chooser. The browser and the picker each wrap a
 * FileListController that starts at the external storage directory and shows a bottom toolbar. Its
 * settings are staged in a FileListBuilder and pushed to it in one applySettings call. Listeners
 * given to the setters are read only while createDialog runs, so they have to be set before the
 * dialog is built. The helper listener classes are given this factory, along with the controller,
 * dialog or mode they act on.
 */
package com.valdaza.file.manager.browser;

import com.valdaza.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.valdaza.file.manager.chooser.ActionListener;
import com.valdaza.file.manager.chooser.FileIconChooser;
import com.valdaza.file.manager.chooser.PickerListener;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.file.manager.toolbar.ToolbarButton;
import com.valdaza.file.manager.toolbar.ToolbarMode;

public final class FileDialogFactory {
    private Context context;

    private ItemClickListener navigationListener;

    private DismissListener backListener;

    /**
     * Package-private rather than private with a setter, so other classes in this package can read
     * or assign it directly.
     */
    DialogCallback listener;

    private PickerListener pickerListener;

    private ActionListener actionListener;

    /**
     * Assigned through setCallback; package-private, so classes in this package that are given
     * this factory can read it.
     */
    FileSelectListener callback;

    public FileDialogFactory(Context context) {
        this.context = context;
    }

    // Mode 0 browses files, mode 1 picks a file with OK/cancel buttons, mode 2 shows the chooser.
    public final Dialog createDialog(int mode) {
        // Stays null for any mode other than 0, 1 or 2, so the caller then gets null back.
        Dialog dialog = null;
        if (mode == 0) {
            dialog = new Dialog(context, UiUtils.getDialogTheme());
            dialog.setContentView(R.layout.file_browser_dialog);
            dialog.setTitle(context.getString(R.string.file_browser_title));
            // With cancelable off the back key does not dismiss the dialog by itself; the key
            // listener set below receives it instead.
            dialog.setCancelable(false);
            // The controller is handed the window's root view, not only the content frame, and
            // works inside it.
            ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content)
                    .getRootView();
            FileListController fileListController = new FileListController(context, root);
            String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The builder starts from the controller's current values, and the calls below change
            // some of them. Nothing reaches the controller until applySettings runs.
            FileListBuilder settings = new FileListBuilder(fileListController);
            settings.setViewMode(ViewMode.SIMPLE_LISTVIEW);
            settings.enableHiddenFiles();
            settings.enableParentFolder();
            settings.hideStorageBar();
            settings.disableFileExploring();
            settings.setOnBackBehavior("exit_on_second_attempt");
            settings.enableClickableItems();
            ToolbarButton[] bottomActions =
                    new ToolbarButton[] { ToolbarButton.GO_HOME,
                            ToolbarButton.UP_DIR, ToolbarButton.GO_BACK, ToolbarButton.GO_FRWD,
                            ToolbarButton.SORT_TYPE, ToolbarButton.FILTER, ToolbarButton.BOOKMARKS,
                            ToolbarButton.REFRESH, ToolbarButton.FILE_VIEW, ToolbarButton.EXIT };
            // applySettings copies this array into the controller's toolbarItemsOn, which
            // setToolbar reads back below.
            settings.setBottomActions(bottomActions);
            settings.applySettings();
            // Each listener is handed on only if one was set; otherwise the controller's own
            // listener is left untouched.
            if (navigationListener != null)
                fileListController.setNavigationListener(navigationListener);
            if (backListener != null)
                fileListController.setBackListener(backListener);
            dialog.setOnKeyListener(new BackKeyListener(this, fileListController));
            // Runs after applySettings has built the controller's fileInfoProvider and sorter from
            // the new settings.
            fileListController.navigateTo(baseDir);
            fileListController.setToolbar(ToolbarMode.BTM_TOOLBAR,
                    fileListController.toolbarItemsOn);
        } else {
            if (mode == 1) {
                dialog = new Dialog(context, UiUtils.getDialogTheme());
                dialog.setContentView(R.layout.file_picker_dialog);
                dialog.setTitle(context.getString(R.string.file_picker_title));
                // Not cancelable here either; back presses go to CancelKeyListener and the back
                // listener instead.
                dialog.setCancelable(false);
                ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content)
                        .getRootView();
                FileListController fileListController = new FileListController(context, root);
                String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                FileListBuilder settings = new FileListBuilder(fileListController);
                settings.setViewMode(ViewMode.SIMPLE_LISTVIEW);
                settings.enableHiddenFiles();
                settings.enableParentFolder();
                settings.hideStorageBar();
                settings.disableFileExploring();
                settings.setOnBackBehavior("exit_on_second_attempt");
                settings.enableClickableItems();
                ToolbarButton[] bottomActions =
                        new ToolbarButton[] { ToolbarButton.GO_HOME,
                                ToolbarButton.UP_DIR, ToolbarButton.GO_BACK, ToolbarButton.GO_FRWD,
                                ToolbarButton.SORT_TYPE, ToolbarButton.FILTER, ToolbarButton.BOOKMARKS,
                                ToolbarButton.REFRESH, ToolbarButton.FILE_VIEW, ToolbarButton.EXIT };
                settings.setBottomActions(bottomActions);
                settings.applySettings();
                if (navigationListener != null)
                    fileListController.setNavigationListener(navigationListener);
                // In this mode the back listener is always DismissAction, so a listener passed to
                // setBackListener is not used here.
                fileListController.setBackListener(new DismissAction(this, dialog, mode));
                // Uses CancelKeyListener, where browse mode uses BackKeyListener, so back keys are
                // handled differently in the picker.
                dialog.setOnKeyListener(new CancelKeyListener(this, fileListController));
                fileListController.navigateTo(baseDir);
                fileListController.setToolbar(ToolbarMode.BTM_TOOLBAR,
                        fileListController.toolbarItemsOn);
                Button okButton = (Button) dialog.findViewById(R.id.ok_button);
                Button neutralButton = (Button) dialog.findViewById(R.id.neutral_button);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
                // A single listener serves both OK and cancel; it is given both buttons, the
                // controller, the dialog and the mode.
                final ButtonClickListener listener = new ButtonClickListener(this,
                        okButton, fileListController, cancelButton, dialog, mode);
                // The layout's neutral button is hidden, so only OK and cancel are shown.
                neutralButton.setVisibility(View.GONE);
                okButton.setText(context.getString(R.string.ok));
                cancelButton.setText(context.getString(R.string.cancel));
                okButton.setOnClickListener(listener);
                cancelButton.setOnClickListener(listener);
            } else if (mode == 2) {
                dialog = new Dialog(context, UiUtils.getDialogTheme());
                // Android requires window features to be requested before setContentView, or the
                // call throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.icon_chooser_dialog);
                dialog.setTitle(context.getString(R.string.icon_chooser_title));
                // Cancelable, so a back press cancels the dialog and runs the CancelListener set
                // below.
                dialog.setCancelable(true);
                ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content)
                        .getRootView();
                // The chooser is not stored; it lives on through the views and listeners it wires
                // into the dialog.
                FileIconChooser fileIconChooser = new FileIconChooser(
                        context, root);
                if (pickerListener != null)
                    fileIconChooser.setPickerListener(pickerListener);
                if (actionListener != null)
                    fileIconChooser.setActionListener(actionListener);
                dialog.setOnCancelListener(new CancelListener(this, mode));
            }
        }
        return dialog;
    }

    /**
     * The setters below only store a reference; createDialog reads them, so they affect only
     * dialogs built afterwards.
     */
    public final void setPickerListener(PickerListener listener) {
        pickerListener = listener;
    }

    public final void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public final void setNavigationListener(ItemClickListener listener) {
        navigationListener = listener;
    }

    public final void setBackListener(DismissListener listener) {
        backListener = listener;
    }

    public final void setCallback(FileSelectListener callback) { this.callback = callback; }
}
