/*
 * Runs in the usual AsyncTask order: onPreExecute cancels the controller's other tasks,
 * doInBackground lists and sorts the entries, and onPostExecute swaps them into the controller's
 * lists on the UI thread. dirPath is the rar file and dirName the folder inside it, with "" for
 * its top.
 */
package com.valdaza.file.manager.browser;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the entries of a rar folder through listRarEntries off the UI thread, then
 * replaces the shown list with the result.
 */
final class ListRarEntriesTask extends AsyncTask<Void, Integer, List<FileItem>> {
    private String dirName;

    private String dirPath;

    final FileListController owner;

    public ListRarEntriesTask(FileListController owner, String dirPath,
            String dirName) {
        super();
        this.owner = owner;
        this.dirPath = dirPath;
        this.dirName = dirName;
    }

    /**
     * Runs on the background thread; failures in listing or sorting are logged and whatever was
     * collected is returned.
     */
    private List<FileItem> loadFiles() {
        List<FileItem> files = new ArrayList<>();
        try {
            files.addAll(owner.fileInfoProvider.listRarEntries(dirPath, dirName));
            owner.sorter.sort(files);
        } catch (Exception e) {
            Log.e("FileList", "Exception while listing files in " + dirPath + "/"
                    + dirName, e);
        }
        if (dirName != null && !dirName.equals("")) {
            // Example: dirPath "a.zip" and dirName "x/y" give "/a.zip/x/y", so the scroll position
            // is saved for "/a.zip/x".
            File parent = new File("/" + dirPath, dirName);
            owner.saveScrollPosition(parent.getParent());
        }
        return files;
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before the background work starts, so older tasks are cancelled
        // first.
        owner.cancelTasks();
    }

    @Override
    protected final List<FileItem> doInBackground(Void[] voids) {
        // Runs off the UI thread, so the controller's shared lists are not modified here.
        return loadFiles();
    }

    @Override
    protected final void onPostExecute(List<FileItem> result) {
        // Both lists are cleared and then get the same result, so they match after every load.
        owner.fileItems.clear();
        owner.listedItems.clear();
        owner.fileItems.addAll(result);
        owner.listedItems.addAll(result);
        owner.adapter.notifyDataSetChanged();
        // Example: dirPath "/sdcard/a.rar" and dirName "x" give "//sdcard/a.rar/x", which File
        // normalizes to "/sdcard/a.rar/x".
        owner.setPathName(new File("/" + dirPath, dirName).getAbsolutePath());
        // The path bar gets only the path inside the archive, such as "/x".
        if (owner.showNavigationBar) {
            owner.updatePathBar("/" + dirName);
        }
    }
}
