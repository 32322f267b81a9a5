/*
 * Stand-in for Google Play Billing's PurchaseHistoryResponseListener (the billing service is not
 * rebuilt here): receives the products the app has bought.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchases);
}
