/*
 * Stand-in for Google Play Billing's BillingClientStateListener (the SDK is not part of this
 * build): told when the stand-in BillingClient has connected.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
