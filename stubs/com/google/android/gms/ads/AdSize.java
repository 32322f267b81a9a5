/*
 * Stand-in for the Google Mobile Ads SDK's AdSize (the SDK is not part of this build): only the
 * standard banner size, which the stand-in AdView takes and does not use.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
