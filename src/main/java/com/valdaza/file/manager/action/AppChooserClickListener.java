/*
 * Handles a tap on one application row of the chooser dialog. It reads the shared view Intent and
 * the package and class names stored in that row, points the Intent at that activity and starts it
 * through the opener's context. When the opener's remember flag is set, it writes the extension
 * with that package and class to FileActivityStore, so a later open can launch the activity
 * directly.
 */
package com.valdaza.file.manager.action;

import com.valdaza.R;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.FileUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Launches the application picked in {@link FileOpener#buildChooserDialog(FileItem, String)}.
 */
final class AppChooserClickListener implements DialogInterface.OnClickListener
{
    /**
     * Shared with the other chooser listeners: its context starts the activity, and the dialog's
     * checkbox sets its rememberChoice flag.
     */
    final FileOpener opener;
    private final List<HashMap<String, Object>> items;
    private final FileItem file;

    AppChooserClickListener(FileOpener opener, List<HashMap<String, Object>> appItems, FileItem file)
    {
        this.opener = opener;
        items = appItems;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int itemIndex)
    {
        boolean success = false;
        // itemIndex indexes the same list the dialog shows, and each row holds the keys intent,
        // packageName and className.
        HashMap<String, Object> appInfo = items.get(itemIndex);
        Object oIntent = appInfo.get("intent");
        String packageName = (String) appInfo.get("packageName");
        String className = (String) appInfo.get("className");
        if (oIntent != null && oIntent instanceof Intent)
        {
            try
            {
                Intent appIntent = (Intent) oIntent;
                // Every row holds the same Intent object, so the class name is set here, just
                // before starting, to target the row that was picked.
                appIntent.setClassName(packageName, className);
                opener.context.startActivity(appIntent);
                success = true;
            }
            catch (ActivityNotFoundException e)
            {
                Log.e("FileActions", "Failed to start Context", e);
            }
            catch (NullPointerException e)
            {
                Log.e("FileActions", "Failed to start Context", e);
            }
            catch (ClassCastException e)
            {
                Log.e("FileActions", "Failed to start Context", e);
            }
            catch (Exception e)
            {
                Log.e("FileActions", "Failed to start Context", e);
            }
        }

        // Store the chosen activity for this extension if selected
        if (opener.rememberChoice)
        {
            FileActivityStore store = new FileActivityStore(opener.context);
            store.open(false);
            store.insertActivity(FileUtils.getExtension(file.getName()),
                    packageName, className);
            store.close();
        }

        // On failure the dialog stays open, so another application can be picked.
        if (success)
        {
            dialog.dismiss();
        }
        else
        {
            Toast.makeText(opener.context,
                    opener.context.getString(R.string.failed_to_open), Toast.LENGTH_LONG)
                    .show();
        }
    }
}
