/*
 * Stand-in for Google Play Billing's QueryPurchaseHistoryParams (the SDK is not part of this
 * build): the product type of a history query, which the stand-in does not need.
 */
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {
    public static class Builder {
        /**
         * Ignored; the library requires it.
         */
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams();
        }
    }

    private QueryPurchaseHistoryParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
