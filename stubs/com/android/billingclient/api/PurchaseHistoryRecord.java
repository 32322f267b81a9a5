/*
 * Stand-in for Google Play Billing's PurchaseHistoryRecord (the SDK is not part of this build): one
 * product the app has bought, as the stand-in history reports it.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class PurchaseHistoryRecord {
    private final String mProductId;

    PurchaseHistoryRecord(String productId) {
        mProductId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }
}
