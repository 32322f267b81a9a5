/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (the SDK is not part of this build): an empty
 * ad request, made with its Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
