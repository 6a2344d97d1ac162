/*
 * Carries out the action of the row tapped in the file menu. It reads the FileAction from the row
 * at the tapped index. Opening, navigating, bookmarking and the dialogs run at once. Copy, move,
 * extract and shortcut are handed to the host's action bar with two button labels. Operations that
 * change the listing get callbacks holding this listener, and they reach menu.host through it to
 * add or remove paths.
 */
package com.valdaza.file.manager.action;

import com.valdaza.R;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valdaza.file.manager.archive.ArchiveDialog;
import com.valdaza.file.manager.bookmarks.Bookmarks;
import com.valdaza.file.manager.operations.DeleteDialog;
import com.valdaza.file.manager.operations.FileAction;
import com.valdaza.file.manager.operations.OwnershipDialog;
import com.valdaza.file.manager.operations.PermissionsDialog;
import com.valdaza.file.manager.operations.PropertiesDialog;
import com.valdaza.file.manager.operations.RenameDialog;
import com.valdaza.file.manager.operations.ShareDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Runs the file action picked from the menu built by {@link FileMenuBuilder}.
 */
final class MenuClickListener implements DialogInterface.OnClickListener
{
    /**
     * Gives the callbacks access to the host, context and file through parent.menu.
     */
    final FileMenuBuilder menu;
    private final List<HashMap<String, Object>> items;

    MenuClickListener(FileMenuBuilder fileMenuBuilder, List<HashMap<String, Object>> list)
    {
        menu = fileMenuBuilder;
        items = list;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Each row must carry a FileAction under the action key, and the list is the one
        // FileMenuBuilder showed.
        FileAction action = (FileAction) items.get(which).get("action");
        switch (action)
        {
            case Open_With:
                // A fresh FileOpener goes straight to the chooser and does not try a remembered
                // activity.
                new FileOpener(menu.context).buildDefaultDialog(menu.file).show();
                break;
            case Open_Dir:
                menu.host.navigateTo(menu.file.getPath());
                break;
            case Copy:
                // Copy, move, extract and create shortcut only show the host's action bar with a
                // confirm label and cancel; the operation itself is not started in this listener.
                String[] copyBtnLabels = new String[]
                        {
                                menu.context.getString(R.string.paste),
                                menu.context.getString(R.string.cancel)
                        };
                menu.host.showActionBar(copyBtnLabels, menu.file, FileAction.Copy);
                break;
            case Delete:
                // Deletion waits for the user's confirmation, and MenuDeleteCallback drops the
                // path from the list on success.
                DeleteDialog delDialog = new DeleteDialog(menu.host.context, menu.file);
                delDialog.setCallback(new MenuDeleteCallback(this));
                delDialog.showConfirmation();
                break;
            case Move:
                String[] moveBtnLabels = new String[]
                        {
                                menu.context.getString(R.string.paste),
                                menu.context.getString(R.string.cancel)
                        };
                menu.host.showActionBar(moveBtnLabels, menu.file,
                        FileAction.Move);
                break;
            case Rename:
                // RenameCallback updates the list once the rename reports back.
                new RenameDialog(menu.host.context).show(
                        menu.file.getFile(),
                        new RenameCallback(this));
                break;
            case Bookmark:
                Bookmarks.addBookmark(menu.context, menu.file);
                Toast.makeText(menu.context,
                        menu.context.getString(R.string.bookmark_added, menu.file.getName()),
                        Toast.LENGTH_LONG)
                        .show();
                break;
            case Send:
                new ShareDialog(menu.context, menu.file.getFile()).show();
                break;
            case Extract:
                String[] extractBtnLabels = new String[]
                        {
                                menu.context.getString(R.string.extract),
                                menu.context.getString(R.string.cancel)
                        };
                menu.host.showActionBar(extractBtnLabels, menu.file, FileAction.Extract);
                break;
            case Archive:
                // The archive is built from this single file, with the host's base path passed to
                // the dialog; ArchiveCallback adds the result to the list.
                ArchiveDialog zipDialog = new ArchiveDialog(
                        menu.host.context,
                        menu.host.basePath, new File[]{menu.file.getFile()});
                zipDialog.setCallback(new ArchiveCallback(this));
                zipDialog.show();
                break;
            case Properties:
                new PropertiesDialog(menu.context, menu.file).show();
                break;
            case Set_Permissions:
                PermissionsDialog permsDialog = new PermissionsDialog(menu.host.context, menu.file);
                permsDialog.setListener(new PermissionsChangeCallback(this));
                permsDialog.show();
                break;
            case Set_Ownership:
                new OwnershipDialog(menu.context, menu.file).show();
                break;
            case Create_Shortcut:
                String[] shortcutBtnLabels = new String[]
                        {
                                menu.context.getString(R.string.create),
                                menu.context.getString(R.string.cancel)
                        };
                menu.host.showActionBar(shortcutBtnLabels, menu.file,
                        FileAction.Create_Shortcut);
                break;
            default:
                break;
        }
        // Runs after every branch, including those that open another dialog or the action bar.
        dialog.dismiss();
    }
}
