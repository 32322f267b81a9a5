/*
 * Stand-in for Google Play Billing's QueryPurchaseHistoryParams (the billing service is not
 * rebuilt here): the product type of a history query, which the stand-in does not need.
 */
package com.android.billingclient.api;

public class QueryPurchaseHistoryParams {
    public static class Builder {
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
