/*
 * Start-button handler for the ownership dialog: it shows the progress bar and runs
 * OwnershipThread, so the change happens off the UI thread.
 */
package com.valdaza.file.manager.operations;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
  final OwnershipDialog ownershipDialog;

  StartClickListener(OwnershipDialog ownershipDialog) {
    this.ownershipDialog = ownershipDialog;
  }

  /**
   * The progress bar shows while OwnershipThread runs.
   */
  public final void onClick(View v) {
    this.ownershipDialog.progressBar.setVisibility(View.VISIBLE);
    new OwnershipThread(this).start();
  }
}
