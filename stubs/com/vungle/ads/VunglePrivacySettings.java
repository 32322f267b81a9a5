/*
 * Stand-in for the Vungle SDK's VunglePrivacySettings (the SDK is not served here): keeps the GDPR
 * and CCPA settings it is told.
 */
package com.vungle.ads;

public class VunglePrivacySettings {
    private static boolean gdprOptIn;
    private static String gdprConsentMessageVersion;
    private static boolean ccpaOptIn;

    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
        gdprOptIn = optIn;
        gdprConsentMessageVersion = consentMessageVersion;
    }

    public static void setCCPAStatus(boolean optIn) {
        ccpaOptIn = optIn;
    }
}
