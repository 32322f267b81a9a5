/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (the SDK is not part of this build): the
 * banner's callbacks, empty unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
