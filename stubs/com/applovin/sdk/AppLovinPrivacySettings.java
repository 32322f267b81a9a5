/*
 * Stand-in for the AppLovin SDK's AppLovinPrivacySettings (the SDK is not part of this build):
 * the consent and age-restriction settings are taken and not used.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
    }
}
