package com.valdaza.file.manager.operations;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
  final OwnershipDialog activity;

  StartClickListener(OwnershipDialog ownershipDialog) {
    this.activity = ownershipDialog;
  }

  /**
   * The progress bar shows while OwnershipThread runs.
   */
  public final void onClick(View arg0) {
    this.activity.progressBar.setVisibility(View.VISIBLE);
    new OwnershipThread(this).start();
  }
}
