/*
 * Stand-in for Google Play Billing's PurchaseHistoryResponseListener (the SDK is not part of this
 * build): receives the products the app has bought.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchases);
}
