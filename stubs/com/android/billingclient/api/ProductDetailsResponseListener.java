/*
 * Stand-in for Google Play Billing's ProductDetailsResponseListener (the SDK is not part of this
 * build): receives the listed products a query asked for.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
