package com.valdaza.billing;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Play's in-app billing service (the Play Store's MarketBillingService,
 * version 2, which Google has shut down). No store takes requests here, so nothing is ever
 * bought: the user stays unpaid. Billing counts as supported only where a service answers the
 * Play billing bind action, which no machine here has. A purchase reaches the app only the way
 * the service's answer would: through PurchaseObserverRegistry.purchaseResponse.
 */
public class BillingService {
  private static final String BIND_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

  private Context context;

  public void setContext(Context context) {
    this.context = context;
  }

  /**
   * @return true if Google Play's billing service is on this device
   */
  public boolean checkBillingSupported() {
    return context.getPackageManager().resolveService(new Intent(BIND_ACTION), 0) != null;
  }

  /**
   * @return false: no store takes the request, so no purchases come back
   */
  public boolean restoreTransactions() {
    return false;
  }

  /**
   * @return false: no store takes the request, so the item is never bought
   */
  public boolean requestPurchase(String sku) {
    return false;
  }

  /**
   * Only the context is dropped, since nothing was bound and there is no service connection to
   * release.
   */
  public void unbind() {
    context = null;
  }
}
