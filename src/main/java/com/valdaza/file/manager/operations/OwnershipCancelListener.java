/*
 * View click handler that closes the ownership dialog without changing anything.
 */
package com.valdaza.file.manager.operations;

import android.view.View;

final class OwnershipCancelListener implements View.OnClickListener {
  final OwnershipDialog ownershipDialog;

  OwnershipCancelListener(OwnershipDialog ownershipDialog) {
    this.ownershipDialog = ownershipDialog;
  }

  public final void onClick(View v) {
    this.ownershipDialog.dialog.dismiss();
  }
}
