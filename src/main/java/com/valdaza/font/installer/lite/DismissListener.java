/*
 * Dialog button listener for FontInstallerLite that only dismisses the dialog it is attached to;
 * it never reads the stored activity.
 */
package com.valdaza.font.installer.lite;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
  final FontInstallerLite installer;

  DismissListener(FontInstallerLite installer) {
    this.installer = installer;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
  
}
