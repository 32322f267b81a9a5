/*
 * Stand-in for the Google Mobile Ads SDK's AdapterStatus (the SDK is not part of this build): one
 * mediation adapter's initialization status.
 */
package com.google.android.gms.ads.initialization;

/**
 * The SDK's AdapterStatus also has getInitializationState(); this one does not.
 */
public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
