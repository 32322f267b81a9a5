/*
 * Bridges the Android billing library to a Cocos2d-x C++ layer. Init reads product ids from a JSON
 * config and connects the billing client. When setup succeeds it reports init status and queries
 * details for those ids, and the results fill mapProductDetails and go to native code through
 * OnFetchAllProducts. PurchaseItem and RestoreProducts depend on that map and on the connection
 * flag. Their results come back in onPurchasesUpdated and onPurchaseHistoryResponse, which look up
 * each product's details and forward them through the native callbacks. Purchases are then
 * consumed or acknowledged.
 */
package com.lanvavan.BIAP;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.ResizeLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the listener for the client's purchase updates, connection state,
 * product-details replies and purchase-history replies, so every asynchronous billing result lands
 * in this class.
 */
public class BIAP implements PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, PurchaseHistoryResponseListener {
    /**
     * Set in Init and passed as the listener inside the UI-thread runnables, where this would
     * refer to the anonymous Runnable rather than to this object.
     */
    private static BIAP mInstance = null;
    private static ResizeLayout mFrameLayout = null;
    private static ImageView mImageView = null;
    private static String mStrIAPJsonData;
    /**
     * Filled by ParseJsonForIAPIds and read once setup finishes to build the product-details
     * query; it is static and is appended to, not replaced.
     */
    static private List<String> listOfIAPs = new ArrayList<>();

    /**
     * Action codes sent as the first argument of OnCallBackIAP.
     */
    private static int funcActionInit = 0;
    private static int funcActionPurchase = 1;
    private static int funcActionRestore = 2;

    /**
     * Status codes sent as ints to OnCallBackIAP and as decimal strings ("1", "0", "2") to
     * OnCallBackPurchaseStatus.
     */
    private static int funcStatusSuccess = 1;
    private static int funcStatusFailure = 0;
    private static int funcStatusUserCancel = 2;

    /**
     * Records the id from PurchaseItem so the cancel and error branches of onPurchasesUpdated can
     * name the product, since those results carry no Purchase objects; it is reset to "" after
     * every purchase result.
     */
    private static String m_lastOrderedProductId = "";
    /**
     * Matched by substring in onPurchasesUpdated so that this product is acknowledged and kept
     * instead of consumed.
     */
    private static String m_strOnlyRemoveAds = "com.lanvavan.wordcross.removeads";
    private static final String Product_ID_Ex = "com.lanvavan.wordcross.superbundle";

    /**
     * Implemented on the C++ side; each call hands a result from Java to native code.
     */
    public static native void OnCallBackIAP(final int action, final int status);
    public static native void OnCallBackPurchaseStatus(final String productId, final String description, final String price, final String priceValue, final String title, final String currencyCode, final String status);
    public static native void OnCallBackRestorePurchases(final String productId, final String description, final String price, final String priceValue, final String title, final String currencyCode);
    /**
     * The arrays are meant to line up by index, with entry i of each describing one product.
     */
    public static native void OnFetchAllProducts(final String[] productIds, final String[] descriptions, final String[] prices, final String[] priceValues, final String[] titles, final String[] currencyCodes); // Native method to pass data back to C++


    private static final String TAG = "SSKBIAP";
    /**
     * Created on the UI thread by the runnable posted from Init, so it stays null until that
     * runnable has run.
     */
    private BillingClient billingClient = null;
    /**
     * Set only by a successful setup and cleared on disconnect; purchase, restore, consume and
     * acknowledge steps do nothing while it is false.
     */
    private boolean bBillingConnected = false;
    /**
     * Allows one purchase flow at a time. PurchaseItem sets it, and each branch of
     * onPurchasesUpdated clears it.
     */
    private boolean bCurrHandlingPurchase = false;
    /**
     * Blocks a second history query while one is running; it is cleared when an OK history
     * response arrives.
     */
    private boolean bCurrHandlingRestore = false;
    /**
     * Maps product id to the library's ProductDetails. It is rebuilt on each successful details
     * response, and launching a billing flow and reporting product data both need an entry here.
     */
    private HashMap<String, ProductDetails> mapProductDetails = new HashMap<>();


    /**
     * The JSON is parsed first, so a malformed config throws before any client is built. The
     * method returns true once the connection work is posted; the real outcome reaches native code
     * later through OnCallBackIAP.
     */
    public boolean Init(String strIAPJson) throws JSONException {
        mInstance = this;
        mStrIAPJsonData = strIAPJson;
        ParseJsonForIAPIds(strIAPJson);

        // The Cocos2d-x context is cast to Activity so work can be posted to the UI thread, where
        // the client is built and connected.
        Activity activity = (Activity) org.cocos2dx.lib.Cocos2dxActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = org.cocos2dx.lib.Cocos2dxActivity.getContext();

                // Configure the Billing Client
                billingClient = BillingClient.newBuilder(context)
                .setListener(mInstance)
                .enablePendingPurchases()
                .build();

                // Connect to Google Play billing service
                billingClient.startConnection(mInstance);
            }
        });
        return true;
    }

    /**
     * Expects a shape like {"android":{"iap":{"items":{"k":{"id":"..."}}}}} and adds each item's
     * "id" to listOfIAPs. An empty string adds nothing, and a missing key makes getJSONObject or
     * getString throw JSONException.
     */
    private void ParseJsonForIAPIds(final String strIAPJson) throws JSONException {
        if (strIAPJson.length() > 0) {
            JSONObject jsonConfig = new JSONObject(strIAPJson);
            // Define the Android-specific JSON object
            JSONObject objAndroid = jsonConfig.getJSONObject("android");
            JSONObject objIap = objAndroid.getJSONObject("iap");
            JSONObject objItems = objIap.getJSONObject("items");
            Iterator<String> keys = objItems.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject iapItem = objItems.getJSONObject(key);
                String productId = iapItem.getString("id");
                listOfIAPs.add(productId);
            }
        }
    }

    /**
     * Reports each completed purchase to native code with its stored details and status "1", then
     * consumes or acknowledges it. On cancel or error it reports only the remembered last-ordered
     * id, with "2" or "0".
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // List to store product details
        List<String> prodNames = new ArrayList<String>();
        List<String> prodDesc = new ArrayList<String>();
        List<String> prodPrice = new ArrayList<String>();
        List<String> prodPriceValue = new ArrayList<String>();
        List<String> prodTitle = new ArrayList<String>();
        List<String> prodCurrencyCode = new ArrayList<String>();
        ArrayList<String> prodType = new ArrayList<String>();

        // Starts as failure, so only an OK result with a non-null list changes it to success.
        String sStatus = Integer.toString(funcStatusFailure);

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            sStatus = Integer.toString(funcStatusSuccess);
            // This callback is triggered for new purchases and renewals
            for (Purchase purchase : purchases) {

                // Only completed purchases are reported and handled; pending ones arrive here again once completed
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }

                // Ends up holding the last product id of this purchase, and that id alone decides
                // whether the purchase is consumed or acknowledged.
                String purchasedProductName = "";

                List<String> list = purchase.getProducts();
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    String productName = iterator.next();

                    purchasedProductName = productName;


                    // Clears and refills the lists, so index 0 always describes the current
                    // product. The id is expected to be in mapProductDetails, which is loaded by
                    // the details query.
                    getProductDataFromProductId(productName, prodNames, prodDesc, prodPrice, prodPriceValue, prodTitle, prodCurrencyCode, prodType);
                    OnCallBackPurchaseStatus(prodNames.get(0), prodDesc.get(0), prodPrice.get(0), prodPriceValue.get(0), prodTitle.get(0), prodCurrencyCode.get(0), sStatus);
                }

                if (purchasedProductName.length() > 0) {

                    // An id containing "_nc" anywhere, such as "pack_nc_1", is acknowledged and
                    // kept. Otherwise the remove-ads id is checked, and anything left is consumed
                    // so it can be bought again.
                    if (purchasedProductName.indexOf("_nc") != -1) { // Match NonConsumables
                        handleNonConsumablePurchase(purchase);
                    }
                    else if (purchasedProductName.indexOf(m_strOnlyRemoveAds) != -1) { // Check if matches remove ads Product Id for detection
                        handleNonConsumablePurchase(purchase);
                    }
                    else { // Everything else is treated as Consumables
                        handleConsumablePurchase(purchase);
                    }
                }
            }
            // After Purchase is complete, reset the Product ID for last ordered products
            m_lastOrderedProductId = "";
            // Cleared after the whole list is handled, which lets PurchaseItem start the next
            // flow.
            bCurrHandlingPurchase = false;
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle user cancellation of the transaction
            // Notify the user about the cancellation through OnCallBackPurchaseStatus

            if (m_lastOrderedProductId.length() > 0) {
                // Reported with the remembered id, because a cancelled flow delivers no purchases
                // to read an id from.
                sStatus = Integer.toString(funcStatusUserCancel);

                getProductDataFromProductId(m_lastOrderedProductId, prodNames, prodDesc, prodPrice, prodPriceValue, prodTitle, prodCurrencyCode, prodType);
                OnCallBackPurchaseStatus(prodNames.get(0), prodDesc.get(0), prodPrice.get(0), prodPriceValue.get(0), prodTitle.get(0), prodCurrencyCode.get(0), sStatus);
            }

            // After  user cancels, just reset the Product ID for last ordered products
            m_lastOrderedProductId = "";
            // Clearing the flag here as well stops a cancelled flow from blocking every later
            // PurchaseItem call.
            bCurrHandlingPurchase = false;
        }
        else {
            // Handle other error codes related to purchase failure
            // Notify the user about the error through OnCallBackPurchaseStatus

            if (m_lastOrderedProductId.length() > 0) {
                // Any response code other than OK or USER_CANCELED ends up here, including OK with
                // a null purchase list.
                sStatus = Integer.toString(funcStatusFailure);

                getProductDataFromProductId(m_lastOrderedProductId, prodNames, prodDesc, prodPrice, prodPriceValue, prodTitle, prodCurrencyCode, prodType);
                OnCallBackPurchaseStatus(prodNames.get(0), prodDesc.get(0), prodPrice.get(0), prodPriceValue.get(0), prodTitle.get(0), prodCurrencyCode.get(0), sStatus);
            }

            // After any failure, we just reset the Product ID for last ordered products
            m_lastOrderedProductId = "";
            bCurrHandlingPurchase = false;
        }
    }

    /**
     * Fills each list with at most one entry for productId from mapProductDetails, after clearing
     * them. If the id is empty, the lists are left as they were. If the id is unknown, they stay
     * empty, and null fields are skipped rather than added.
     */
    private void getProductDataFromProductId(String productId, List<String> prodNames, List<String> prodDesc, List<String> prodPrice, List<String> prodPriceValue, List<String> prodTitle, List<String> prodCurrencyCode, List<String> prodType) {
        if (productId.length() > 0) {

            // Clear the previous results
            prodNames.clear();
            prodDesc.clear();
            prodPrice.clear();
            prodPriceValue.clear();
            prodTitle.clear();
            prodCurrencyCode.clear();
            prodType.clear();

            ProductDetails productDetails = mapProductDetails.get(productId);
            if (productDetails != null) {
                String productName = productDetails.getProductId();
                if (productName != null) {
                    prodNames.add(productName);
                }

                // Get the description
                String description = productDetails.getDescription();
                if (description != null) {
                    prodDesc.add(description);

                }

                // product price and price value
                String priceValue = "0.0";
                String price = "0.0";
                // Without one-time offer details both price strings stay "0.0"; otherwise the
                // formatted price is used as shown.
                if (productDetails.getOneTimePurchaseOfferDetails() != null && productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() != null) {
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    String sPriceValue = "";
                    // Keeps only digits and dots, so a formatted price "$1,299.99" gives the price
                    // value "1299.99".
                    for (int i = 0; i < price.length(); i++) {
                        char c = price.charAt(i);
                        if (Character.isDigit(c) || c == '.') {
                            sPriceValue = sPriceValue + c;
                        }
                    }
                    priceValue = sPriceValue;
                }

                prodPrice.add(price);
                prodPriceValue.add(priceValue);


                // Get the product title
                String productTitle = productDetails.getTitle();
                if (productTitle != null) {
                    prodTitle.add(productTitle);
                }

                // Get the currency code
                String currencyCode = "";
                // The currency code defaults to "" when there are no one-time offer details, so
                // one entry is always added.
                if (productDetails.getOneTimePurchaseOfferDetails() != null && productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() != null) {
                    currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                }
                prodCurrencyCode.add(currencyCode);

                // Get the product type
                String productType = productDetails.getProductType();
                if (productType != null) {
                    prodType.add(productType);
                }
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Clearing the flag makes purchase, restore, consume and acknowledge calls return without
        // doing anything until setup succeeds again.
        bBillingConnected = false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Init success is reported before any product details are known; the products reach native
        // code later through OnFetchAllProducts.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Billing client is ready, you can query product details here
            bBillingConnected = true;

            OnCallBackIAP(funcActionInit, funcStatusSuccess);

            Activity activity = (Activity) org.cocos2dx.lib.Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // All valid IDs
                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    // Every configured id is queried as a one-time (INAPP) product, so
                    // subscription ids in the config would not be found by this query.
                    for (String productId : listOfIAPs) {
                        productList.add(QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP) // Use INAPP for one-time purchases
                                .build());
                    }

                    // Build the request
                    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

                    // Query product details asynchronously
                    // The onProductDetailsResponse will be called with the results
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, mInstance);
                }
            });
        } else {
            // Handle setup error
            OnCallBackIAP(funcActionInit, funcStatusFailure);
        }
    }


    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {


        // Any response code other than OK is dropped, so native code then receives no product list
        // and the map keeps its previous contents.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            // List to store product details
            List<String> prodNames = new ArrayList<String>();
            List<String> prodDesc = new ArrayList<String>();
            List<String> prodPrice = new ArrayList<String>();
            List<String> prodPriceValue = new ArrayList<String>();
            List<String> prodTitle = new ArrayList<String>();
            List<String> prodCurrencyCode = new ArrayList<String>();
            List<String> prodType = new ArrayList<String>();

            // Cleared first so the map holds only the products returned by this response.
            mapProductDetails.clear();

            // Extract product information from the list
            for (ProductDetails productDetails : productDetailsList) {

                // Get the product ID
                String productName = productDetails.getProductId();
                if (productName != null) {
                    prodNames.add(productName);
                }

                // Get the description
                String description = productDetails.getDescription();
                if (description != null) {
                    prodDesc.add(description);
                }

                // product price and price value
                String priceValue = "0.0";
                String price = "0.0";
                // Uses the same price, digit filtering and currency defaults as
                // getProductDataFromProductId, so fetched prices and per-purchase prices match in
                // form.
                if (productDetails.getOneTimePurchaseOfferDetails() != null && productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() != null) {
                    price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    String sPriceValue = "";
                    for (int i = 0; i < price.length(); i++) {
                        char c = price.charAt(i);
                        if (Character.isDigit(c) || c == '.') {
                            sPriceValue = sPriceValue + c;
                        }
                    }
                    priceValue = sPriceValue;
                }

                prodPrice.add(price);
                prodPriceValue.add(priceValue);

                // Get the product title
                String productTitle = productDetails.getTitle();
                if (productTitle != null) {
                    prodTitle.add(productTitle);
                }

                // Get the currency code
                String currencyCode = "";
                if (productDetails.getOneTimePurchaseOfferDetails() != null && productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() != null) {
                    currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                }
                prodCurrencyCode.add(currencyCode);

                // Get the product type
                String productType = productDetails.getProductType();
                if (productType != null) {
                    prodType.add(productType);
                }

                // Fill the Product Id map for product object to hold valid products
                mapProductDetails.put(productName, productDetails);
            }

            // Send the results back to the JNI layer
            OnFetchAllProducts(prodNames.toArray(new String[0]), prodDesc.toArray(new String[0]), prodPrice.toArray(new String[0]), prodPriceValue.toArray(new String[0]), prodTitle.toArray(new String[0]), prodCurrencyCode.toArray(new String[0]));
        }
    }

    /**
     * Needs a non-empty id, a connected client and no purchase already running. The result arrives
     * in onPurchasesUpdated, not as a return value.
     */
    public void PurchaseItem(final String strProductId) {
        if (strProductId != null && strProductId.length() > 0 && bBillingConnected && bCurrHandlingPurchase == false) {

            // Set before posting to the UI thread, so a second call made before the billing result
            // arrives is refused.
            bCurrHandlingPurchase = true;

            // Save this ProductId as last ordered and supposed to purchased item
            m_lastOrderedProductId = strProductId;

            // Get the Activity
            Activity activity = (Activity) org.cocos2dx.lib.Cocos2dxActivity.getContext();
            // The details lookup runs on the UI thread. If the id has no entry in
            // mapProductDetails, no billing flow is launched.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Get the activity from the context
                    Activity activity = (Activity) org.cocos2dx.lib.Cocos2dxActivity.getContext();

                    // Retrieve the correct ProductDetails object based on the productId
                    ProductDetails productDetails = mapProductDetails.get(strProductId);

                    // Ensure productDetails is not null before proceeding
                    if (productDetails != null) {
                        // Build the required ProductDetailsParams
                        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .build()
                                );

                        // Construct the main BillingFlowParams
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        // Launch the billing flow
                        billingClient.launchBillingFlow(activity, billingFlowParams);
                    }
                }
            });
        } else if (bCurrHandlingPurchase == false) {
            // Nothing will be purchased, so clear the last ordered product Id; an open purchase keeps its own
            m_lastOrderedProductId = "";
        }
    }

    // Method to handle a consumable purchase
    private void handleConsumablePurchase(Purchase purchase) {
        // Consuming returns the item to sale so it can be bought again. The result of the consume
        // call is not examined.
        if (bBillingConnected) {

            // Build the consume parameters
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            // The listener is empty, so consume success or failure is not reported to native code.
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                }
            };

            // Consume the purchase asynchronously
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    // Method to handle a non-consumable purchase
    private void handleNonConsumablePurchase(Purchase purchase) {
        // Acknowledgement keeps a non-consumable owned; unlike consumption, it does not let the
        // item be bought again.
        if (bBillingConnected) {
            // Check if the purchase is good and not already acknowledged
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Purchases that are already acknowledged are skipped, so replayed updates do not
                // send a second request.
                if (!purchase.isAcknowledged()) {
                    // Acknowledge the purchase asynchronously
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        }
                    };
                    // As with consumption, the acknowledge result is received but not acted on.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
                }
            }
        }
    }



    /**
     * Needs a connected client and no restore already running. The history of INAPP purchases is
     * queried, and each product found is reported through onPurchaseHistoryResponse.
     */
    public void RestoreProducts() {
        if (bBillingConnected && bCurrHandlingRestore == false) {

            // Set before posting, so repeated calls before the response is handled issue only one
            // query.
            bCurrHandlingRestore = true;

            Activity activity = (Activity) org.cocos2dx.lib.Cocos2dxActivity.getContext();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Query the in-app purchase history
                    billingClient.queryPurchaseHistoryAsync(
                            QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),  // INAPP or SUBS
                            mInstance
                    );

                    // The results arrive in onPurchaseHistoryResponse
                }
            });
        }
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchases) {
        // Only an OK response is reported and clears bCurrHandlingRestore.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            // List to store product details
            List<String> prodNames = new ArrayList<String>();
            List<String> prodDesc = new ArrayList<String>();
            List<String> prodPrice = new ArrayList<String>();
            List<String> prodPriceValue = new ArrayList<String>();
            List<String> prodTitle = new ArrayList<String>();
            List<String> prodCurrencyCode = new ArrayList<String>();
            ArrayList<String> prodType = new ArrayList<String>();

            // Report every product found in the purchase history
            for (PurchaseHistoryRecord purchase : purchases) {

                // A history record can list several products, and each one is reported separately.
                List<String> list = purchase.getProducts();
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    String productName = iterator.next();

                    // Reuses the lookup from mapProductDetails, so restored items are described
                    // with the prices and titles from the latest details query.
                    getProductDataFromProductId(productName, prodNames, prodDesc, prodPrice, prodPriceValue, prodTitle, prodCurrencyCode, prodType);
                    OnCallBackRestorePurchases(prodNames.get(0), prodDesc.get(0), prodPrice.get(0), prodPriceValue.get(0), prodTitle.get(0), prodCurrencyCode.get(0));
                }
            }

            // Cleared after all records are reported, so RestoreProducts can run again.
            bCurrHandlingRestore = false;
        }
    }
}
