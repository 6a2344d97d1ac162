package com.valdaza.font.manager.fontlist;

import android.content.DialogInterface;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.action.FileOpener;

/**
 * Closes the dialog first, then hands the file to FileOpener.
 */
final class DeleteConfirmListener
implements DialogInterface.OnClickListener {

  private final FileItem fileItem;
  final FontBrowserController controller;

  DeleteConfirmListener(FontBrowserController controller, FileItem fileitem) {
    this.controller = controller;
    fileItem = fileitem;
  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i) {
    dialoginterface.dismiss();
    (new FileOpener(controller.activity)).open(fileItem);
  }
}
