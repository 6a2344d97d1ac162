/*
 * Keeps one static observer slot. register replaces any earlier observer and unregister clears it.
 * purchaseResponse forwards a state change to whichever observer is registered when it is called,
 * by posting a Runnable to that observer's Handler.
 */
package com.valdaza.billing;

/**
 * Holds the one observer that receives the billing service's results and hands each result
 * to it on its Handler.
 */
public final class PurchaseObserverRegistry {
  private static PurchaseObserver observer;

  public static synchronized void register(PurchaseObserver purchaseObserver) {
    observer = purchaseObserver;
  }

  public static synchronized void unregister() {
    observer = null;
  }

  /**
   * Called with the billing service's report that the purchase state of an item changed.
   */
  public static synchronized void purchaseResponse(final PurchaseState purchaseState,
      final String sku) {
    // Copied to a final local so the Runnable keeps this observer even if unregister runs before
    // the Runnable executes. A result that arrives with no observer registered is dropped.
    final PurchaseObserver purchaseObserver = observer;
    if (purchaseObserver != null) {
      purchaseObserver.handler.post(new Runnable() {
        @Override
        public void run() {
          purchaseObserver.onPurchaseStateChange(purchaseState, sku);
        }
      });
    }
  }
}
