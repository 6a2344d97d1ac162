/*
 * Abstract receiver for billing results. Subclasses implement the four callbacks, and
 * PurchaseObserverRegistry posts purchase-state changes to the observer through the Handler stored
 * here.
 */
package com.valdaza.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing service's results. PurchaseObserverRegistry calls these on the
 * observer's Handler, so they run on that Handler's thread.
 */
public abstract class PurchaseObserver {
  /**
   * The Handler that the registry posts results to. The constructor keeps only this and does not
   * store the activity.
   */
  final Handler handler;

  public PurchaseObserver(Activity activity, Handler handler) {
    this.handler = handler;
  }

  public abstract void onBillingSupported(boolean supported);

  public abstract void onPurchaseStateChange(PurchaseState purchaseState, String sku);

  public abstract void onRequestPurchaseResponse(ResponseCode responseCode);

  public abstract void onRestoreTransactionsResponse(ResponseCode responseCode);
}
