/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (the SDK is not part of
 * this build): told when a purchase has been acknowledged.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
