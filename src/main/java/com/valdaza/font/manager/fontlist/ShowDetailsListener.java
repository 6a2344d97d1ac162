package com.valdaza.font.manager.fontlist;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.ItemLongClickListener;
import com.valdaza.file.manager.action.FileMenuBuilder;

/**
 * A long press opens the general file action menu for that item.
 */
final class ShowDetailsListener
implements ItemLongClickListener {

  final FontBrowserController controller;

  ShowDetailsListener(FontBrowserController controller) {
    this.controller = controller;
  }

  @Override
  public final void onItemLongClick(FileItem fileitem) {
    FileMenuBuilder filemenubuilder = new FileMenuBuilder(controller.browser, fileitem);
    filemenubuilder.buildDialog().show();
  }
}
