/*
 * Carries out the action picked in a font's action dialog. Preview hands the font to the preview
 * tab, install passes it to SystemFontManager, and send opens a share dialog for the font's file.
 */
package com.valdaza.font.manager.fontlist;

import java.io.File;

import com.valdaza.file.manager.operations.ShareDialog;
import com.valdaza.font.manager.backup.Action;
import com.valdaza.font.manager.backup.ActionListener;
import com.valdaza.font.manager.backup.SystemFontManager;
import com.valdaza.font.manager.fontmodel.FontInfo;

final class FontActionHandler
implements ActionListener {

  final FontBrowserController controller;

  FontActionHandler(FontBrowserController controller) {
    this.controller = controller;
  }

  @Override
  public final void select(Action action, FontInfo font) {
    switch(action) {
      case Preview:
        // The controller's activity serves as the context for finding the preview tab.
        FontPreviewPanel.updateFontPreview(controller.activity, font);
        break;

      case Install:
        new SystemFontManager(controller.activity).installFont(font);
        break;

      case Send:
        (new ShareDialog(controller.activity, 
          new File(font.getFilePath()))).show();
        break;

      default:
        break;
    }
  }
}
