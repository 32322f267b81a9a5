/*
 * Stand-in for the Chartboost SDK's Chartboost (the SDK is not served here): keeps the data-use
 * consent it is told.
 */
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.GDPR;

public class Chartboost {
    private static GDPR dataUseConsent;

    public static void addDataUseConsent(Context context, GDPR consent) {
        dataUseConsent = consent;
    }
}
