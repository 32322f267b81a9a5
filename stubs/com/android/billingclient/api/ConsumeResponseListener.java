/*
 * Stand-in for Google Play Billing's ConsumeResponseListener (the SDK is not part of this build):
 * told when a purchase has been consumed.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
