/*
 * Stand-in for the Google Mobile Ads SDK's LoadAdError (the SDK is not part of this build): the
 * error a failed load reports. Loads here always fill, so nothing reports one.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
