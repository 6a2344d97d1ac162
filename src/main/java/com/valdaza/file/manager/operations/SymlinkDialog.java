/*
 * Creates a symbolic link at linkFile pointing to targetFile while a non-cancelable progress
 * dialog is shown. show builds the dialog and starts SymlinkThread, which posts its result to
 * handler. That handler updates the FileListController list and reports the outcome. The
 * Background button sets done, so the result arrives as a notification instead of a toast.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.content.Context;
import android.os.Handler;

import com.valdaza.dialog.SpinnerDialogBuilder;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.files.UiUtils;

import java.io.File;

public final class SymlinkDialog {
    Context context;
    SpinnerDialogBuilder dialog;
    /**
     * Set only by SymlinkDoneListener and read by the result handler when the result arrives.
     */
    boolean done;
    Handler handler = new SymlinkResultHandler(this);
    File linkFile;
    FileListController manager;
    File targetFile;

    public SymlinkDialog(FileListController manager, File targetFile, File linkFile) {
        this.manager = manager;
        this.context = manager.context;
        this.linkFile = linkFile;
        this.targetFile = targetFile;
        // If the link path already exists, it is replaced by a name from getUniqueCopyFile with
        // the Shortcut label.
        if (this.linkFile.exists()) {
            this.linkFile = FileUtils.getUniqueCopyFile(this.linkFile.getAbsolutePath(), "Shortcut");
        }
    }

    public final void show() {
        this.dialog = new SpinnerDialogBuilder(this.context, UiUtils.getDialogTheme());
        this.dialog.setTitle(this.context.getString(R.string.create_symlink));
        this.dialog.setMessage(this.context.getString(R.string.creating_symlink));
        this.dialog.showProgress();
        this.dialog.setIcon(R.drawable.ic_symlink);
        this.dialog.makeNotCancelable();
        this.dialog.disableCanceledOnTouchOutside();
        this.dialog.setNegativeButton(this.context.getString(R.string.background), new SymlinkDoneListener(this));
        this.dialog.show();
        new SymlinkThread(this).start();
    }
}
