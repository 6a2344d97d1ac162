/*
 * Builds the long-press dialog for one file item as a list of rows, each a map with icon, title
 * and action keys. The list goes to ListDialogBuilder together with a MenuClickListener. That
 * listener reads the action back from the same list by the tapped position and uses the host,
 * context and file fields kept here. Some rows depend on the item: a file gets open with and may
 * get send and extract, a non-file gets open folder, and a directory gets bookmark.
 */
package com.valdaza.file.manager.action;

import com.valdaza.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListController;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.files.FileTypes;
import com.valdaza.file.manager.operations.FileAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the list of actions available for a single file.
 *
 * @see com.valdaza.file.manager.action.MenuClickListener
 */
public final class FileMenuBuilder
{
    /**
     * Read by MenuClickListener and its callbacks to navigate, show the action bar and add or
     * remove paths in the list.
     */
    FileListController host;

    Context context;

    /**
     * Style resource passed to ListDialogBuilder; the public constructor picks the holo style on
     * Honeycomb and later, and the legacy style before that.
     */
    private int theme;

    FileItem file;

    public FileMenuBuilder(FileListController host, FileItem file)
    {
        this(host, file, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? R.style.dialog_holo : R.style.dialog_legacy);
    }

    private FileMenuBuilder(FileListController host, FileItem file, int theme)
    {
        this.host = host;
        context = host.context;
        this.theme = theme;
        this.file = file;
    }

    public final Dialog buildDialog()
    {
        List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        // The first row depends on the item type: open with for a file, open folder otherwise.
        if (file.isFile())
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("icon", file.getIcon());
            map.put("title", context.getString(R.string.open_with));
            map.put("action", FileAction.Open_With);
            items.add(map);
        }
        else
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("icon", file.getIcon());
            map.put("title", context.getString(R.string.open_folder));
            map.put("action", FileAction.Open_Dir);
            items.add(map);
        }
        // Copy, delete, move and rename follow for every item, in this order.
        HashMap<String, Object> copy = new HashMap<String, Object>();
        copy.put("icon", R.drawable.ic_copy);
        copy.put("title", context.getString(R.string.copy));
        copy.put("action", FileAction.Copy);
        items.add(copy);
        HashMap<String, Object> delete = new HashMap<String, Object>();
        delete.put("icon", R.drawable.ic_delete);
        delete.put("title", context.getString(R.string.delete));
        delete.put("action", FileAction.Delete);
        items.add(delete);
        HashMap<String, Object> move = new HashMap<String, Object>();
        move.put("icon", R.drawable.ic_move);
        move.put("title", context.getString(R.string.move));
        move.put("action", FileAction.Move);
        items.add(move);
        HashMap<String, Object> rename = new HashMap<String, Object>();
        rename.put("icon", R.drawable.ic_rename);
        rename.put("title", context.getString(R.string.rename));
        rename.put("action", FileAction.Rename);
        items.add(rename);
        if (file.isDirectory())
        {
            HashMap<String, Object> bookmark = new HashMap<String, Object>();
            bookmark.put("icon", R.drawable.ic_bookmark);
            bookmark.put("title", context.getString(R.string.bookmark));
            bookmark.put("action", FileAction.Bookmark);
            items.add(bookmark);
        }
        // Send is offered only for a plain file that FileTypes.isInStorageRoot accepts.
        if (file.isFile() && FileTypes.isInStorageRoot(file.getFile()))
        {
            HashMap<String, Object> share = new HashMap<String, Object>();
            share.put("icon", R.drawable.ic_send);
            share.put("title", context.getString(R.string.send));
            share.put("action", FileAction.Send);
            items.add(share);
        }
        // Extract is offered only for these four archive-like file types, APK included.
        if (
                file.getFileType() == FileType.ZIP ||
                        file.getFileType() == FileType.APK ||
                        file.getFileType() == FileType.RAR ||
                        file.getFileType() == FileType.TAR
                )
        {
            HashMap<String, Object> extract = new HashMap<String, Object>();
            extract.put("icon", R.drawable.ic_extract);
            extract.put("title", context.getString(R.string.extract));
            extract.put("action", FileAction.Extract);
            items.add(extract);
        }
        HashMap<String, Object> archive = new HashMap<String, Object>();
        archive.put("icon", R.drawable.ic_archive);
        archive.put("title", context.getString(R.string.archive));
        archive.put("action", FileAction.Archive);
        items.add(archive);
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("icon", R.drawable.ic_properties);
        properties.put("title", context.getString(R.string.properties));
        properties.put("action", FileAction.Properties);
        items.add(properties);
        HashMap<String, Object> permissions = new HashMap<String, Object>();
        permissions.put("icon", R.drawable.ic_permissions);
        permissions.put("title", context.getString(R.string.set_permissions));
        permissions.put("action", FileAction.Set_Permissions);
        items.add(permissions);
        HashMap<String, Object> ownership = new HashMap<String, Object>();
        ownership.put("icon", R.drawable.ic_ownership);
        ownership.put("title", context.getString(R.string.set_ownership));
        ownership.put("action", FileAction.Set_Ownership);
        items.add(ownership);
        HashMap<String, Object> shortcut = new HashMap<String, Object>();
        shortcut.put("icon", R.drawable.ic_shortcut);
        shortcut.put("title", context.getString(R.string.create_shortcut));
        shortcut.put("action", FileAction.Create_Shortcut);
        items.add(shortcut);
        // The same items list backs both the shown rows and MenuClickListener, so a tap at
        // position n runs the action in row n. For example, a directory gets 11 rows, and a ZIP
        // file in the storage root gets 12: the 10 common file rows plus send and extract.
        return new ListDialogBuilder(context, theme)
                .setTitle(file.getName())
                .setItems(items, new MenuClickListener(this, items))
                .create();
    }
}
