/*
 * Stand-in for Google Play Billing's BillingResult (the SDK is not part of this build): the
 * response code of a stand-in BillingClient call.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int mResponseCode;

    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
