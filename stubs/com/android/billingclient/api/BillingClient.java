/*
 * Stand-in for Google Play Billing's BillingClient (the SDK is not part of this build): it answers
 * from the app's own Store, always later on the main thread. A launched purchase comes back
 * cancelled unless a test called payNextPurchase first.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener = null;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Does nothing in this stub; in the Play Billing library this call turns on support for
         * pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(Store.of(mContext), mListener);
        }
    }

    private final Store mStore;
    private final PurchasesUpdatedListener mListener;

    private BillingClient(Store store, PurchasesUpdatedListener listener) {
        mStore = store;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * This stub always reports OK later on the main looper and never calls
     * onBillingServiceDisconnected, whereas the library binds to the Play service and can report a
     * failed setup.
     */
    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        List<String> asked = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            asked.add(product.productId);
        }
        final List<ProductDetails> found = new ArrayList<>();
        for (ProductDetails details : mStore.catalog.values()) {
            if (asked.contains(details.getProductId())) {
                found.add(details);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
            }
        });
    }

    /**
     * No purchase screen opens in this stub: the outcome is decided at once from the app's store
     * (ITEM_ALREADY_OWNED, OK with a new random token after payNextPurchase, otherwise
     * USER_CANCELED) and posted to the listener, while the call itself always returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        boolean paid = mStore.payNext;
        mStore.payNext = false;
        final int code;
        final List<Purchase> purchases;
        if (mStore.owned.containsKey(productId)) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
            purchases = null;
        } else if (paid) {
            Purchase purchase = new Purchase(productId, UUID.randomUUID().toString());
            mStore.owned.put(productId, purchase);
            mStore.history.add(productId);
            code = BillingResponseCode.OK;
            purchases = new ArrayList<>();
            purchases.add(purchase);
        } else {
            code = BillingResponseCode.USER_CANCELED;
            purchases = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(new BillingResult(code), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        Iterator<Purchase> owned = mStore.owned.values().iterator();
        while (owned.hasNext()) {
            if (owned.next().getPurchaseToken().equals(params.purchaseToken)) {
                owned.remove();
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : mStore.owned.values()) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (String productId : mStore.history) {
            records.add(new PurchaseHistoryRecord(productId));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
            }
        });
    }

    /** For the example and tests only: lists a product in that app's store, as a developer does. */
    public static void listProduct(Context context, String productId, String title, String description, String formattedPrice, String currencyCode) {
        Store.of(context).catalog.put(productId, new ProductDetails(productId, title, description, formattedPrice, currencyCode));
    }

    /** For tests only: makes that app's next launched purchase paid. */
    public static void payNextPurchase(Context context) {
        Store.of(context).payNext = true;
    }

    /** For tests only: the purchase that app owns for that product, or null. */
    public static Purchase ownedPurchase(Context context, String productId) {
        return Store.of(context).owned.get(productId);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
