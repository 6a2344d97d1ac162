/*
 * Receives the result of a permissions change for one FileItem. It writes the new permission
 * string back into the item and redraws the list through parent.menu.host.adapter.
 */
package com.valdaza.file.manager.action;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.operations.PermissionsListener;

final class PermissionsChangeCallback implements PermissionsListener
{

    final MenuClickListener parent;

    PermissionsChangeCallback(MenuClickListener menuclick)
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
            // The adapter is reached through the owning MenuClickListener's menu and host, so the
            // visible row picks up the new string.
            parent.menu.host.adapter.notifyDataSetChanged();
        }
    }
}
