/*
 * Reboot-later button of the reboot prompt; it only closes the dialog.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

final class RebootPromptDismissListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
