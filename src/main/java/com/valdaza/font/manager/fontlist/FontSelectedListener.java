/*
 * Handles a file tapped in the font browser. If SystemFontManager loads a typeface from it, the
 * file becomes a FontInfo offered in an action dialog with preview, install and send, which
 * FontActionHandler carries out. Otherwise a dialog says the file is not a font and offers to open
 * it or cancel.
 */
package com.valdaza.font.manager.fontlist;

import com.valdaza.R;
import android.graphics.Typeface;

import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.browser.ItemClickListener;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.font.manager.backup.Action;
import com.valdaza.font.manager.backup.ActionDialog;
import com.valdaza.font.manager.backup.SystemFontManager;
import com.valdaza.font.manager.fontmodel.FontInfo;

final class FontSelectedListener
implements ItemClickListener {

  final FontBrowserController controller;

  FontSelectedListener(FontBrowserController controller) {
    this.controller = controller;
  }

  @Override
  public final void onItemClick(FileItem fileItem) {
    // A null typeface is the only sign that the file is not a font. A loaded typeface is kept on
    // the FontInfo, so previews reuse it.
    Typeface typeface = SystemFontManager.loadTypeface(fileItem.getFile());
    if (typeface != null) {
      FontInfo font = new FontInfo();
      font.setName(fileItem.getName());
      font.setFilePath(fileItem.getPath());
      font.setTypeface(typeface);
      Action[] actions = {
        Action.Preview, Action.Install, Action.Send
      };
      ActionDialog dialog = new ActionDialog(controller.activity, font, actions);
      dialog.setListener(new FontActionHandler(controller));
      dialog.show();
    } else {
      // not a loadable font: offer to open the file another way
      (new FormDialogBuilder(controller.activity, UiUtils.getDialogTheme())).setTitle(fileItem.getName()).setIcon(fileItem.getIcon()).setMessage(controller.activity.getString(R.string.not_a_font)).setNegativeButton(R.string.open_file, new OpenFileListener(controller, fileItem)).setPositiveButton(R.string.cancel, new CancelListener(controller)).show();
    }
  }
}
