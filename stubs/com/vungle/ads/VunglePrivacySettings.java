/*
 * Stand-in for the Vungle SDK's VunglePrivacySettings (the SDK is not part of this build): the
 * GDPR and CCPA settings are taken and not used.
 */
package com.vungle.ads;

public class VunglePrivacySettings {
    public static void setGDPRStatus(boolean optIn, String consentMessageVersion) {
    }

    public static void setCCPAStatus(boolean optIn) {
    }
}
