/*
 * Stand-in for Google Play Billing's ConsumeParams (the SDK is not part of this build): the token
 * of the purchase to consume.
 */
package com.android.billingclient.api;

public class ConsumeParams {
    public static class Builder {
        private String mPurchaseToken = null;

        public Builder setPurchaseToken(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Builds with no token; the library throws.
         */
        public ConsumeParams build() {
            return new ConsumeParams(mPurchaseToken);
        }
    }

    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
