/*
 * Stand-in for Google Play Billing's Purchase (the SDK is not part of this build): a paid purchase
 * of one product made through the stand-in BillingClient.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String mProductId;
    private final String mPurchaseToken;
    boolean acknowledged = false;

    Purchase(String productId, String purchaseToken) {
        mProductId = productId;
        mPurchaseToken = purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    /**
     * Always purchased; the library can report pending too.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
