/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (the billing service is
 * not rebuilt here): told when a purchase has been acknowledged.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
