/*
 * Stand-in for the Chartboost SDK's Chartboost (the SDK is not part of this build): the data-use
 * consent is taken and not used.
 */
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.privacy.model.GDPR;

public class Chartboost {
    public static void addDataUseConsent(Context context, GDPR consent) {
    }
}
