/*
 * Handles clicks on the install-path dialog's buttons. The save button stores the browser's
 * current folder in shared preferences under fi_install_path. Any other view only closes the
 * dialog.
 */
package com.valdaza.font.manager.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.valdaza.file.manager.browser.FileListController;

final class SavePathClickListener
implements View.OnClickListener {

  private final Button saveButton;
  private final Dialog dialog;
  private final FileListController browser;
  private final SharedPreferences prefs;
  final InstallPathClickListener selector;
  private final Button otherButton;

  SavePathClickListener(InstallPathClickListener selector, Button saveButton, 
      FileListController browser, SharedPreferences prefs, Button otherButton, Dialog dialog) {
    this.selector = selector;
    this.saveButton = saveButton;
    this.browser = browser;
    this.prefs = prefs;
    this.otherButton = otherButton;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    // This is an identity check against the save button. Any other view skips saving but still
    // reaches the dismiss below.
    if (saveButton == view) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("fi_install_path", browser.basePath);
      // commit writes synchronously, so the path is stored before the dialog closes.
      editor.commit();
    }
    dialog.dismiss();
  }
}
