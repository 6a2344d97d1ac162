package com.valdaza.font.manager.fontlist;

import java.io.File;

import com.valdaza.file.manager.operations.ShareDialog;
import com.valdaza.font.manager.backup.Action;
import com.valdaza.font.manager.backup.ActionListener;
import com.valdaza.font.manager.backup.SystemFontManager;
import com.valdaza.font.manager.fontmodel.FontInfo;

/**
 * Carries out the action picked in the font dialog for a font opened from the browser.
 */
final class FontActionHandler
implements ActionListener {

  final FontBrowserController controller;

  FontActionHandler(FontBrowserController controller) {
    this.controller = controller;
  }

  @Override
  public final void select(Action fontaction, FontInfo fontinfo) {
    switch(fontaction) {
      case Preview:
        FontPreviewPanel.updateFontPreview(controller.activity, fontinfo);
        break;

      case Install:
        // A new manager is created for each install, bound to the current activity.
        SystemFontManager fontmanager = 
          new SystemFontManager(controller.activity);
        fontmanager.installFont(fontinfo);
        break;

      case Send:
        (new ShareDialog(controller.activity, 
          new File(fontinfo.getFilePath()))).show();
        break;

      default:
        break;
    }
  }
}
