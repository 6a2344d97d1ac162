/*
 * The two states passed to onPurchaseStateChange along with the item's sku.
 */
package com.valdaza.billing;

/**
 * The state of a purchased item, as the billing service reports it.
 */
public enum PurchaseState {
  PURCHASED, REFUNDED
}
