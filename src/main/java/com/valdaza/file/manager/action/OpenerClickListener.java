/*
 * Acts on the row picked in the mime type dialog, after closing that dialog. Row 5, the android
 * package row, goes to ApkHandler for the current RootBrowser panel. When there is no browser or
 * panel, it goes to a view Intent with the Android package MIME type instead. Row 6 shows the
 * run-script dialog, and every other row opens a chooser for that row's MIME type.
 */
package com.valdaza.file.manager.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valdaza.file.manager.RootBrowser;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.FileListController;

import java.util.HashMap;
import java.util.List;

/**
 * Handles the choice of a mime type in {@link FileOpener#buildMimeTypeDialog(FileItem)}.
 */
final class OpenerClickListener implements DialogInterface.OnClickListener
{
    final FileOpener opener;
    private final FileItem file;
    private final List<HashMap<String, Object>> mimeTypes;

    OpenerClickListener(FileOpener opener, FileItem file,
            List<HashMap<String, Object>> items)
    {
        this.opener = opener;
        this.file = file;
        this.mimeTypes = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int itemIndex)
    {
        dialog.dismiss();
        if (itemIndex == 5)
        {
            RootBrowser browser = RootBrowser.getInstance();
            // Stays true when there is no browser instance or panel, so the file is still handled
            // by a plain view Intent.
            boolean showSelf = true;
            if (browser != null)
            {
                FileListController list = RootBrowser.getPanel(browser
                        .getCurrentPosition());
                if (list != null)
                {
                    new ApkHandler(list, file).showOptions();
                    showSelf = false;
                }
            }
            if (showSelf)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file.getFile()),
                        "application/vnd.android.package-archive");
                opener.context.startActivity(intent);
            }
        }
        else
        if (itemIndex == 6)
        {
            // Position 6 is the compressed file row, which shows the run-script dialog.
            new ScriptRunDialog(opener.context, file).showConfirm();
        }
        else
        {
            HashMap<String, Object> mimeTypeRow = mimeTypes.get(itemIndex);
            String mimeType = (String) mimeTypeRow.get("mimeType");
            opener.buildChooserDialog(file, mimeType).show();
        }
    }

}
