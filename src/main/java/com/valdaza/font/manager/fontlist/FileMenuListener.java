/*
 * Reads the controller's browser at each long press, so init must have run first; each press
 * builds a new menu builder and dialog for that item.
 */
package com.valdaza.font.manager.fontlist;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.ItemLongClickListener;
import com.valdaza.file.manager.action.FileMenuBuilder;

/**
 * A long press opens the general file action menu for that item.
 */
final class FileMenuListener
implements ItemLongClickListener {

  final FontBrowserController controller;

  FileMenuListener(FontBrowserController controller) {
    this.controller = controller;
  }

  @Override
  public final void onItemLongClick(FileItem fileItem) {
    new FileMenuBuilder(controller.browser, fileItem).buildDialog().show();
  }
}
