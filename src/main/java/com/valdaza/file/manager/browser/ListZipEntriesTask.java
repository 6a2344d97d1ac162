/*
 * Runs one zip listing in three steps. onPreExecute calls the controller's cancelTasks on the UI
 * thread. doInBackground asks fileInfoProvider for the entries, sorts them and saves a scroll
 * position. onPostExecute refills fileItems and listedItems with that one result, refreshes the
 * adapter, path name and optional path bar, and may start a ZipIconLoadTask. The controller's
 * lists are changed only in onPostExecute.
 */
package com.valdaza.file.manager.browser;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists zip entries through listZipEntries off the UI thread, then replaces the shown list. When
 * thumbnails are enabled, it starts icon loading afterwards.
 */
final class ListZipEntriesTask extends AsyncTask<Void, Integer, List<FileItem>> {
    /**
     * Folder inside the archive; when it is null or empty, no scroll position is saved.
     */
    private String dirName;

    /**
     * Archive path without a leading slash; each use here prepends "/".
     */
    private String dirPath;

    final FileListController owner;

    public ListZipEntriesTask(FileListController owner,
            String dirPath, String dirName) {
        super();
        this.owner = owner;
        this.dirPath = dirPath;
        this.dirName = dirName;
    }

    private List<FileItem> loadFiles() {
        List<FileItem> files = new ArrayList<>();
        try {
            files.addAll(owner.fileInfoProvider.listZipEntries(dirPath, dirName));
            owner.sorter.sort(files);
        } catch (Exception e) {
            // A failure is logged only; the result is an empty or unsorted list, never null.
            Log.e("FileList", "Exception while listing files in " + dirPath + "/"
                    + dirName, e);
        }
        if (dirName != null && !dirName.equals("")) {
            // Example: "c.zip" and "f/g" save the scroll position for "/c.zip/f".
            File parent = new File("/" + dirPath, dirName);
            owner.saveScrollPosition(parent.getParent());
        }
        return files;
    }

    @Override
    protected final void onPreExecute() {
        owner.cancelTasks();
    }

    @Override
    protected final List<FileItem> doInBackground(Void[] voids) {
        return loadFiles();
    }

    @Override
    protected final void onPostExecute(List<FileItem> result) {
        // Both lists are cleared before refilling so no entry of the previous folder remains, and
        // both then hold the same FileItem objects.
        owner.fileItems.clear();
        owner.listedItems.clear();
        owner.fileItems.addAll(result);
        owner.listedItems.addAll(result);
        owner.adapter.notifyDataSetChanged();
        owner.setPathName(new File("/" + dirPath, dirName).getAbsolutePath());
        if (owner.showThumbnails) {
            // Kept in zipIconTask, and it runs over an array copy taken after fileItems was
            // refilled. Later changes to the list do not reach this task.
            owner.zipIconTask = new ZipIconLoadTask(owner);
            owner.zipIconTask.execute((FileItem[]) owner.fileItems
                    .toArray(new FileItem[0]));
        }
        if (owner.showNavigationBar) {
            // Only dirName goes to the path bar: with "c.zip" and "f/g" it shows "/f/g", while
            // setPathName above gets "/c.zip/f/g".
            owner.updatePathBar("/" + dirName);
        }
    }
}
