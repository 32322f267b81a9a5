/*
 * Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener (the SDK is not part of
 * this build): told when MobileAds has initialized.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
