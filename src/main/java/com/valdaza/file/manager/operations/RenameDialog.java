package com.valdaza.file.manager.operations;

import android.content.Context;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.res.Drawables;
import com.valdaza.res.Strings;

import java.io.File;

/**
 * Prompts for a new name and hands the rename to RenameConfirmListener.
 */
public final class RenameDialog {
    Context context;
    String newName;
    private int style = UiUtils.getLayoutFlag();

    public RenameDialog(Context context) {
        this.context = context;
    }

    public final void show(File file, OperationCallback itemListener) {
        // Cleared on each show so a name from an earlier rename never carries over.
        // RenameConfirmListener ignores null.
        this.newName = null;
        new FormDialogBuilder(this.context, this.style).setIcon(Drawables.ic_rename).setTitle(
                Strings.rename).setMessage(
                Strings.enter_new_name).setInputText(file.getName(),
                new RenameWatcher(this)).setPositiveButton(Strings.cancel, new RenameCancelListener(this))
                .setNegativeButton(Strings.ok, new RenameConfirmListener(this, file, itemListener)).showDialog();
    }
}
