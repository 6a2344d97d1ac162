/*
 * Moves one file, or a list of files, into a target while showing progress and reporting each
 * result and the end. Callers construct the task, may set a listener or call markAsRename, then
 * call startMove, or showOverwritePrompt, whose keep-both button clears overwrite and calls
 * startMove. startMove shows a spinner or a progress dialog and starts a worker thread. move()
 * renames one file, falls back to a root move, and posts a what-2 message that TransferHandler
 * passes to the listener. The static helpers set dialogHidden, stopped and backgrounded, and
 * onFinished and TransferHandler read backgrounded and dialogHidden.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.dialog.ProgressDialogBuilder;
import com.valdaza.dialog.SpinnerDialogBuilder;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.Remounter;

import java.io.File;
import java.util.List;
import java.util.Random;

public final class FileTransferTask {
  /**
   * The handler is built with Handler's no-argument constructor, which binds to the creating
   * thread's looper. The task must therefore be constructed on a thread that has a looper, and
   * messages posted from worker threads are handled there.
   */
  Handler handler = new TransferHandler(this);
  boolean multipleFiles = false;
  /**
   * overwrite starts false, so move() sends a file to a unique copy name when the target exists,
   * unless something sets overwrite true first; isOverwrite exposes the flag.
   */
  boolean overwrite, backgrounded, stopped, dialogHidden;
  private boolean renaming;
  private Context context;
  File source, target, sources[];
  OperationCallback listener;
  ProgressDialogBuilder progressMulti;
  SpinnerDialogBuilder progressSingle;

  public FileTransferTask(Context context, File source, File target) {
    this.context = context;
    this.source = source;
    this.target = target;
  }

  /**
   * Multi-file mode: every element of sources must be a FileItem, or the cast throws
   * ClassCastException. The single source field stays null, and the files are copied into the
   * array in list order.
   */
  public FileTransferTask(Context context, List sources,
      File targetDir) {
    this.multipleFiles = true;
    this.context = context;
    this.target = targetDir;
    this.sources = new File[sources.size()];
    for (int i = 0; i < this.sources.length; i++)
      this.sources[i] = ((FileItem) sources.get(i)).getFile();
  }

  // OK of the multiple move: the progress hides and the move goes on.
  static void hideProgress(FileTransferTask task) {
    task.dialogHidden = true;
  }

  // Stop: no file after the current one is moved.
  static void stop(FileTransferTask task) {
    task.stopped = true;
  }

  // The end is told by a notification instead of a toast.
  static void sendToBackground(FileTransferTask task) {
    task.backgrounded = true;
  }

  public final void markAsRename() {
    renaming = true;
  }

  public final void setListener(OperationCallback callback) {
    listener = callback;
  }

  /**
   * Dismisses whichever progress dialog exists, then reports once. A rename's message takes
   * precedence over the move messages. When backgrounded, a notification with a random id from 0
   * to 999 replaces the toast.
   */
  public final void onFinished(boolean result) {
    if (progressSingle != null)
      progressSingle.dismiss();
    if (progressMulti != null)
      progressMulti.dismiss();
    // A failed result always gives the move-failed toast, even when backgrounded or renaming. A
    // success picks the rename message first, then the multi-file message, then the single-file
    // one, each shown as a notification or a toast.
    if (result) {
      if (renaming)
        Toast.makeText(context, context.getString(R.string.transfer_cancelled),
            Toast.LENGTH_LONG).show();
      else if (multipleFiles)
        if (backgrounded)
          UiUtils
              .showNotification(
                  context,
                  R.drawable.notification_icon,
                  context.getString(R.string.notification_title),
                  context.getString(R.string.notification_title),
                  context.getString(R.string.files_moved),
                  new Random()
                      .nextInt(1000));
        else
          Toast.makeText(context, context.getString(R.string.files_moved),
              Toast.LENGTH_LONG).show();
      else if (backgrounded)
        UiUtils
            .showNotification(
                context,
                R.drawable.notification_icon,
                context.getString(R.string.notification_title),
                context.getString(R.string.notification_title),
                context.getString(R.string.file_moved, target.getName()),
                new Random().nextInt(1000));
      else
        Toast.makeText(
            context,
            context.getString(R.string.file_moved,
                target.getName()), Toast.LENGTH_LONG).show();
    }
    else
      Toast.makeText(context, context.getString(R.string.move_failed),
          Toast.LENGTH_LONG).show();
  }

  /**
   * Moves one file and returns whether it worked. When overwrite is false, an existing target is
   * kept and the file goes to a uniquely named copy instead.
   */
  public final boolean move(File source, File target) {
    boolean result = false;
    // Identical absolute paths count as success with nothing moved and no message posted, so the
    // listener hears nothing for that file.
    if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
      result = true;
      Log.i("MoveFile", source + " is the same as " + target);
    }
    else {
      // Only the local parameter target is replaced by the name FileUtils.getUniqueCopyFile
      // derives with the "Copy" label. The field target keeps its value, and the single-file
      // success message still uses it.
      if (!overwrite && target.exists())
        target = FileUtils.getUniqueCopyFile(target.getAbsolutePath(),
            "Copy");
      if (FileUtils.isReadable(source.getAbsolutePath())
          && FileUtils.canWriteTo(target.getParent())) {
        // The plain rename is tried only when the source is readable and the target's parent is
        // writable. File.renameTo returns false rather than throwing when it fails, which triggers
        // the root fallback.
        result = source.renameTo(target);
      }
      if (!result) {
        // Fall back to a root move on a read-write mount
        Remounter.remount(target.getAbsolutePath(), "rw");
        result = DirectoryUtil.moveFile(source, target);
      }
      // The message records the final target, including any copy name, so the listener sees where
      // the file actually went.
      Message resultMsg = handler.obtainMessage(2);
      Bundle resultData = new Bundle();
      resultData.putString("sr_file", source.getAbsolutePath());
      resultData.putString("dt_file", target.getAbsolutePath());
      resultData.putBoolean("result", result);
      resultMsg.setData(resultData);
      resultMsg.setTarget(handler);
      resultMsg.sendToTarget();
    }
    return result;
  }

  public final boolean isOverwrite() {
    return overwrite;
  }

  public final void showOverwritePrompt() {
    new FormDialogBuilder(context,
        UiUtils.getDialogTheme())
        .setIcon(R.drawable.transfer_icon)
        .setTitle(context.getString(R.string.file_exists_title))
        .setMessage(
            context.getString(R.string.file_exists_message, target.getName()))
        .setPositiveButton(context.getString(R.string.cancel),
            new CancelClickListener(this))
        .setNeutralButton(context.getString(R.string.keep_both),
            new ContinueTransferListener(this))
        .setNegativeButton(context.getString(R.string.overwrite),
            new OperationConfirmListener(this))
        .show();
  }

  public final void startMove() {
    if (multipleFiles) {
      // The bar's maximum equals the number of sources, so an empty list gives a maximum of 0.
      progressMulti = new ProgressDialogBuilder(context,
          UiUtils.getDialogTheme())
          .setTitleResource(R.string.moving_title)
          .setSubMessageResource(R.string.moving_message)
          .showProgressBar()
          .disableCancelable()
          .disableCanceledOnTouchOutside()
          .setMaxProgressAndMessage(sources.length, "")
          .setPositiveButton(context.getString(R.string.ok),
              new HideMoveProgressListener(this))
          .setNegativeButton(context.getString(R.string.stop),
              new StopMultiMoveListener(this));
      progressMulti.show();
      new MultiMoveThread(this).start();
    }
    else {
      // Renaming only changes the spinner's message; the worker thread started below is the same
      // one used for a move.
      progressSingle = new SpinnerDialogBuilder(context,
          UiUtils.getDialogTheme())
          .setTitle(context.getString(R.string.moving_title))
          .setMessage(renaming ? R.string.cancelling_message : R.string.moving_message)
          .showProgress()
          .setIcon(R.drawable.transfer_icon)
          .makeNotCancelable()
          .disableCanceledOnTouchOutside()
          .setNegativeButton(R.string.stop, new StopSingleMoveListener(this));
      progressSingle.show();
      new SingleMoveThread(this).start();
    }
  }
}
