/*
 * Stand-in for the Google Mobile Ads SDK's AdapterStatus (the SDK is not served here): one
 * mediation adapter's initialization status.
 */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
