/*
 * Stand-in for Google Play Billing's PurchasesUpdatedListener (the SDK is not part of this build):
 * receives the outcome of a launched purchase.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
