/*
 * Creates the file or folder named in a CreateItemDialog, first through plain Java file calls and,
 * if those fail, through root helpers: a su shell touch for files, and a read-write remount plus
 * DirectoryUtil for folders. A blank name keeps the dialog open with a prompt. Otherwise the
 * dialog is dismissed before any work starts, success goes to the dialog's callback, and failure
 * shows a toast.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.valdaza.root.CommandRunner;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.Remounter;
import com.valdaza.root.ShellCommand;

import java.io.File;
import java.io.IOException;

final class CreateItemListener implements DialogInterface.OnClickListener {
    final CreateItemDialog dialog;

    CreateItemListener(CreateItemDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean created = false;
        // The trim only decides rejection, so a name of only spaces is refused, but a name with
        // surrounding spaces is used untrimmed.
        if (this.dialog.name == null || this.dialog.name.trim().equals("")) {
            Toast.makeText(this.dialog.context, R.string.enter_name, Toast.LENGTH_LONG).show();
            return;
        }
        dialogInterface.dismiss();
        File file = new File(this.dialog.directory, this.dialog.name);
        if (this.dialog.isFile) {
            try {
                // createNewFile also returns false when the file already exists, so an existing
                // name goes down the root path too; an IOException is swallowed so that path still
                // runs.
                created = file.createNewFile();
            } catch (IOException e) {
            }
            if (!created) {
                File parent = file.getParentFile();
                // A missing parent is created first through DirectoryUtil; if that fails, the
                // touch is skipped and created stays false.
                if (parent == null || parent.exists() || DirectoryUtil.makeDirectory(parent.getAbsolutePath())) {
                    created = CommandRunner.runAny(new ShellCommand().su,
                            CommandRunner.buildCommands("touch " + shellQuote(file.toString()), "all"));
                } else {
                    Log.d("RootHelper::Commands", "Failed creating " + parent);
                }
            }
        } else {
            // mkdirs also creates missing parents, and it returns false when the directory already
            // exists.
            created = file.mkdirs();
            if (!created) {
                Remounter.remount(file.getAbsolutePath(), "rw");
                created = DirectoryUtil.makeDirectory(file.getAbsolutePath());
            }
        }
        if (created) {
            if (this.dialog.callback != null) {
                this.dialog.callback.onCreated(file);
            }
        } else {
            Toast.makeText(this.dialog.context, R.string.create_failed, Toast.LENGTH_LONG).show();
        }
    }

    // Single-quotes a path so the shell takes every character literally.
    private static String shellQuote(String path) {
        // For example, it's becomes 'it'\''s': the quote is closed, an escaped quote is added, and
        // the quoted text reopens.
        return "'" + path.replace("'", "'\\''") + "'";
    }
}
