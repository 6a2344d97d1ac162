/*
 * Collects a name for a new file or folder inside a directory and hands creation to
 * CreateItemListener. NameWatcher copies each edit into the name field. The listener invokes the
 * callback set through setCallback once creation succeeds, so the callback must be set before the
 * user confirms or the result goes unreported.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.content.Context;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

public final class CreateItemDialog {
    FileCreatedCallback callback;
    Context context;
    String directory;
    /**
     * Chooses between creating an empty file and a directory, and picks the icon and title shown.
     */
    boolean isFile;
    String name;
    private int style;

    public CreateItemDialog(Context context, String directory, boolean isFile) {
        this(context, directory, isFile, UiUtils.getDialogTheme());
    }

    private CreateItemDialog(Context context, String directory, boolean isFile, int style) {
        this.context = context;
        this.directory = directory;
        this.isFile = isFile;
        this.style = style;
        // Starts empty so that a confirm made before any typing is refused by the listener.
        this.name = "";
    }

    public final void show() {
        // Cancel sits on the positive button and OK on the negative one; the input field starts
        // blank.
        new FormDialogBuilder(this.context, this.style).setIcon(this.isFile
                ? R.drawable.ic_new_file : R.drawable.ic_new_folder).setTitle(
                this.isFile ? R.string.new_file : R.string.new_folder).setMessage(
                R.string.enter_name).setInputText("", new NameWatcher(this)).setPositiveButton(R.string.cancel,
                new CancelListener(this)).setNegativeButton(R.string.ok, new CreateItemListener(
                this)).show();
    }

    public final void setCallback(FileCreatedCallback callback) {
        this.callback = callback;
    }
}
