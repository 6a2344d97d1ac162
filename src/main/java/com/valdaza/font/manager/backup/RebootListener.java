package com.valdaza.font.manager.backup;

import android.content.DialogInterface;

import com.valdaza.root.RebootHelper;
import com.valdaza.root.RebootMode;

final class RebootListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    RebootHelper.reboot(RebootMode.Reboot);
  }
}
