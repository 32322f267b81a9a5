/*
 * Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (the SDK is not part of this
 * build): a full-screen ad's show callbacks, empty unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
