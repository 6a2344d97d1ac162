/*
 * Reboot button of the reboot prompt; it dismisses the dialog, then asks Rebooter for a normal
 * reboot.
 */
package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

import com.valdaza.root.RebootType;
import com.valdaza.root.Rebooter;

final class RebootListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    Rebooter.perform(RebootType.Reboot);
  }
}
