/*
 * Lists one folder of a tar file: dirPath is the tar file and dirName the folder inside it, with
 * "" for its top. Other tasks are cancelled, the entries are listed and sorted off the UI thread,
 * and the result replaces both of the controller's lists.
 */
package com.valdaza.file.manager.browser;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Same flow as the archive listing, but entries come from listTarEntries.
 */
final class ListTarEntriesTask extends AsyncTask<Void, Integer, List<FileItem>> {
    private String dirName;

    private String dirPath;

    final FileListController owner;

    public ListTarEntriesTask(FileListController owner, String dirPath,
            String dirName) {
        super();
        this.owner = owner;
        this.dirPath = dirPath;
        this.dirName = dirName;
    }

    private List<FileItem> loadFiles() {
        List<FileItem> files = new ArrayList<>();
        try {
            files.addAll(owner.fileInfoProvider.listTarEntries(dirPath, dirName));
            // Sorting is done here, off the UI thread, so onPostExecute only copies the result.
            owner.sorter.sort(files);
        } catch (Exception e) {
            // A failure is logged and swallowed. The list may be empty or unsorted, but it is
            // never null.
            Log.e("FileList", "Exception while listing files in " + dirPath + "/"
                    + dirName, e);
        }
        if (dirName != null && !dirName.equals("")) {
            // The "/" prefix makes the path absolute. Example: "b.tar" and "d/e" save the position
            // for "/b.tar/d".
            File parent = new File("/" + dirPath, dirName);
            owner.saveScrollPosition(parent.getParent());
        }
        return files;
    }

    @Override
    protected final void onPreExecute() {
        // Called on the UI thread, so other running tasks are cancelled before this one lists.
        owner.cancelTasks();
    }

    @Override
    protected final List<FileItem> doInBackground(Void[] voids) {
        // Runs off the UI thread, so the controller's shared lists are not modified here.
        return loadFiles();
    }

    @Override
    protected final void onPostExecute(List<FileItem> result) {
        // Both lists are cleared and refilled with the same result, so they match after each load.
        owner.fileItems.clear();
        owner.listedItems.clear();
        owner.fileItems.addAll(result);
        owner.listedItems.addAll(result);
        owner.adapter.notifyDataSetChanged();
        // Example: dirPath "/sdcard/b.tar" and dirName "d" give "/sdcard/b.tar/d" once File
        // collapses the doubled slash.
        owner.setPathName(new File("/" + dirPath, dirName).getAbsolutePath());
        if (owner.showNavigationBar) {
            // The path bar shows dirName with a leading "/", not the full path.
            owner.updatePathBar("/" + dirName);
        }
    }
}
