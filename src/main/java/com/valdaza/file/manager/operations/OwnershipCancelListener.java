package com.valdaza.file.manager.operations;

import android.view.View;

final class OwnershipCancelListener implements View.OnClickListener {
  final OwnershipDialog activity;

  OwnershipCancelListener(OwnershipDialog ownershipDialog) {
    this.activity = ownershipDialog;
  }

  /**
   * Closes the ownership dialog without changing the owner or the group.
   */
  public final void onClick(View arg0) {
    this.activity.dialog.dismiss();
  }
}
