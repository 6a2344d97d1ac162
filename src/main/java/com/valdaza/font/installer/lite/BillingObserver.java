/*
 * Reacts to in-app billing callbacks for FontInstallerLite, reading and writing that activity's
 * shared preferences and its static adsEnabled flag. When billing support is reported, it requests
 * a restore of past transactions until one succeeds, which is remembered in the
 * "ic_restored_transactions" preference. A state change for the remove-ads item stores the key
 * that the activity reads at startup and hides the ad container straight away.
 */
package com.valdaza.font.installer.lite;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.valdaza.billing.PurchaseObserver;
import com.valdaza.billing.PurchaseState;
import com.valdaza.billing.ResponseCode;

final class BillingObserver extends PurchaseObserver {
  final FontInstallerLite installer;

  public BillingObserver(FontInstallerLite installer, Handler handler) {
    super(installer, handler);
    this.installer = installer;
  }

  /**
   * Called when the purchase state of an item changes. Records a purchased or
   * refunded "remove ads" item and hides the ads.
   */
  @Override
  public final void onPurchaseStateChange(PurchaseState purchaseState, String sku) {
    // PURCHASED and REFUNDED both take this path, so either state marks the item as owned.
    if (purchaseState == PurchaseState.PURCHASED || purchaseState == PurchaseState.REFUNDED) {
      SharedPreferences.Editor ed = installer.prefs.edit();
      if (sku.equals("remove_ads_in_font_installer")) {
        // The key is "ic_" plus the sku, giving "ic_remove_ads_in_font_installer", which
        // FontInstallerLite.onCreate reads to decide adsEnabled.
        ed.putBoolean("ic_" + sku, true);
        FontInstallerLite.adsEnabled = false;
        if (installer.adManager != null) installer.adManager.setContainerVisibility(View.GONE);
      }
      ed.commit();
    }
  }

  /**
   * Called when the result of a purchase request has been received.
   */
  @Override
  public final void onRequestPurchaseResponse(ResponseCode responseCode) {
    if (responseCode == ResponseCode.RESULT_OK) {
    } else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
    } else {
    }
  }

  /**
   * Called whenever billing support status is eventually received.
   */
  @Override
  public final void onBillingSupported(boolean supported) {
    if (supported) {
      // The restore is asked for on every supported report until onRestoreTransactionsResponse
      // stores a successful result.
      if (!installer.prefs.getBoolean("ic_restored_transactions", false)) {
        installer.billing.restoreTransactions();
      }
    } else {
      // Without billing support, ads stay enabled for the rest of the process.
      FontInstallerLite.adsEnabled = true;
    }
  }

  /**
   * Called when the result of a restore transactions request has been received.
   * Remembers a successful restore so it is not requested again.
   */
  @Override
  public final void onRestoreTransactionsResponse(ResponseCode responseCode) {
    if (responseCode == ResponseCode.RESULT_OK) {
      SharedPreferences.Editor ed = installer.prefs.edit();
      ed.putBoolean("ic_restored_transactions", true);
      ed.commit();
    }
  }
}
