package com.valdaza.file.manager.action;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.operations.PermissionsCallback;

final class NameChangeCallback implements PermissionsCallback
{

    final MenuClickListener parent;

    NameChangeCallback(MenuClickListener menuclick)
    {
        parent = menuclick;
    }

    @Override
    public final void onPermissionsChanged(FileItem file, boolean success, String perms)
    {
        // On success the item keeps the new permission string and the adapter redraws; a failure
        // changes nothing.
        if (success)
        {
            file.setPermissions(perms);
            parent.menu.host.adapter.notifyDataSetChanged();
        }
    }
}
