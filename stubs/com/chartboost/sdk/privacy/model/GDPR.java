/*
 * Stand-in for the Chartboost SDK's GDPR consent model (the SDK is not part of this build): the
 * GDPR consent value is taken and not used.
 */
package com.chartboost.sdk.privacy.model;

public class GDPR {
    /**
     * Only NON_BEHAVIORAL exists here; the Chartboost SDK's enum also has BEHAVIORAL.
     */
    public enum GDPR_CONSENT {
        NON_BEHAVIORAL
    }

    public GDPR(GDPR_CONSENT consent) {
    }
}
