/*
 * Handles a click in the unlock-features list by mapping the clicked position to a sku. The
 * pro-app sku opens its store page with a VIEW intent. Any other sku goes through the activity's
 * BillingService, with a toast when billing is unsupported or when requestPurchase returns false.
 */
package com.valdaza.font.installer.lite;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class PurchaseDialogListener implements DialogInterface.OnClickListener {
  private final String[] skus;
  final FontInstallerLite installer;

  PurchaseDialogListener(FontInstallerLite installer, String[] skus) {
    this.installer = installer;
    this.skus = skus;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // which is the list position, so skus must be in the same order as the dialog items.
    final String sellerId = skus[which];
    if (sellerId.equals("com.example.liberty.toolboxpro")) {
      // ActivityNotFoundException is swallowed, so on a device with no store app the click does
      // nothing visible.
      try {
        installer.startActivity(
            new Intent("android.intent.action.VIEW", Uri.parse(
                "market://details?id=com.example.liberty.toolboxpro")));
      } catch (ActivityNotFoundException e) {
      }
    } else {
      // Uses the value stored from checkBillingSupported in onCreate, not a fresh check.
      if (!installer.billingSupported) {
        Toast
            .makeText(
                installer.getApplicationContext(),
                "In-App Billing is not supported.\n\nPlease try out ROM Toolbox instead.",
                Toast.LENGTH_LONG).show();
      } else if (!installer.billing.requestPurchase(sellerId)) {
        Toast
            .makeText(installer.getApplicationContext(),
                "Failed connecting to the Google Play Store", Toast.LENGTH_LONG)
            .show();
      }
    }
  }
}
