/*
 * Stand-in for the ironSource SDK's IronSource (the SDK is not part of this build): the consent
 * is taken and not used.
 */
package com.ironsource.mediationsdk;

public class IronSource {
    public static void setConsent(boolean consent) {
    }
}
