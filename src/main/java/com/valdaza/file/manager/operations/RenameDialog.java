/*
 * Shows a rename prompt prefilled with the file's name. RenameWatcher tracks edits into newName,
 * and RenameConfirmListener acts on OK.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.content.Context;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;

import java.io.File;

public final class RenameDialog {
    Context context;
    String newName;
    private int style = UiUtils.getDialogTheme();

    public RenameDialog(Context context) {
        this.context = context;
    }

    public final void show(File file, OperationCallback itemListener) {
        // Reset to null so that a confirm without any edit is ignored rather than reusing a name
        // from an earlier show.
        this.newName = null;
        new FormDialogBuilder(this.context, this.style).setIcon(R.drawable.ic_rename).setTitle(
                R.string.rename).setMessage(
                R.string.enter_new_name).setInputText(file.getName(),
                new RenameWatcher(this)).setPositiveButton(R.string.cancel, new RenameCancelListener(this))
                .setNegativeButton(R.string.ok, new RenameConfirmListener(this, file, itemListener)).show();
    }
}
