/*
 * Stand-in for Google Play Billing's BillingClientStateListener (the billing service is not
 * rebuilt here): told when the stand-in BillingClient has connected.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
