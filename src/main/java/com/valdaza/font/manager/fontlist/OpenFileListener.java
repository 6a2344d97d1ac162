/*
 * The file item is fixed at construction, so each listener opens one file; a new FileOpener is
 * built with the controller's activity on every click.
 */
package com.valdaza.font.manager.fontlist;

import android.content.DialogInterface;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.action.FileOpener;

/**
 * Closes the dialog first, then hands the file to FileOpener.
 */
final class OpenFileListener
implements DialogInterface.OnClickListener {

  private final FileItem fileItem;
  final FontBrowserController controller;

  OpenFileListener(FontBrowserController controller, FileItem fileItem) {
    this.controller = controller;
    this.fileItem = fileItem;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    (new FileOpener(controller.activity)).open(fileItem);
  }
}
