/*
 * Stand-in for the ironSource SDK's IronSource (the SDK is not served here): keeps the consent it
 * is told.
 */
package com.ironsource.mediationsdk;

public class IronSource {
    private static boolean consent;

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }
}
