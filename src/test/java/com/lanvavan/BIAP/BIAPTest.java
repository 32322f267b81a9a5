/*
 * Drives BIAP against the shadowed BillingClient, whose static helpers list store products, make
 * the next purchase paid and return owned purchases. Each setup builds the activity and lists
 * UNLISTED, which is in the store but not in JSON. Tests then call Init with JSON, drain the main
 * looper and compare the OnCallBack lines in GameNatives.CALLS. A paid purchase is reported with
 * status 1 and an unpaid one with status 2.
 */
package com.lanvavan.BIAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.lanvavan.example.GameNatives;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BIAPTest {
    private static final String COINS = "com.lanvavan.test.coins";
    private static final String GEMS = "com.lanvavan.test.gems_nc";
    private static final String REMOVE_ADS = "com.lanvavan.wordcross.removeads";
    private static final String UNLISTED = "com.lanvavan.test.unlisted";
    /**
     * Three items. REMOVE_ADS is listed in the store only by
     * nonConsumablesAreAcknowledgedNotConsumed, so in the other tests it is in the JSON but never
     * fetched.
     */
    private static final String JSON = "{\"android\":{\"iap\":{\"items\":{"
            + "\"coins\":{\"id\":\"" + COINS + "\"},"
            + "\"gems\":{\"id\":\"" + GEMS + "\"},"
            + "\"removeads\":{\"id\":\"" + REMOVE_ADS + "\"}}}}}";
    /**
     * Arguments in callback order: id, description, price, price value, title, currency code.
     */
    private static final String COINS_DATA = COINS + ", A bag of coins, $1.99, 1.99, Coins, USD";
    private static final String GEMS_DATA = GEMS + ", Gems forever, CA$3.49, 3.49, Gems, CAD";
    private static final String REMOVE_ADS_DATA = REMOVE_ADS + ", No more ads, $2.99, 2.99, Remove ads, USD";

    private Context app;
    private final BIAP biap = new BIAP();

    @Before
    public void setUp() {
        GameNatives.CALLS.clear();
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        // In the store but absent from JSON, so Init's fetch must leave it out.
        BillingClient.listProduct(app, UNLISTED, "Unlisted", "Not in the json", "$9.99", "USD");
    }

    @Test
    public void initConnectsAndFetchesTheListedProducts() throws Exception {
        listProducts();
        assertTrue(biap.Init(JSON));
        idle();
        // The connection callback OnCallBackIAP(0, 1) comes first, then one fetch with only COINS
        // and GEMS: REMOVE_ADS is not in the store here, and UNLISTED is not in the JSON.
        assertEquals(Arrays.asList("OnCallBackIAP(0, 1)", "OnFetchAllProducts([" + COINS + ", " + GEMS
                + "], [A bag of coins, Gems forever], [$1.99, CA$3.49], [1.99, 3.49], [Coins, Gems], [USD, CAD])"),
                GameNatives.CALLS);
    }

    @Test
    public void paidConsumableIsReportedAndConsumed() throws Exception {
        connect();
        BillingClient.payNextPurchase(app);
        biap.PurchaseItem(COINS);
        idle();
        assertEquals(purchased(COINS_DATA, 1), GameNatives.CALLS);
        // After a paid purchase the consumable is consumed, so it is no longer owned.
        assertNull(BillingClient.ownedPurchase(app, COINS));
    }

    @Test
    public void unpaidPurchaseIsReportedCancelledAndFreesTheNext() throws Exception {
        connect();
        // Left unpaid, it is reported with status 2, and the next purchase of the same item can
        // still start.
        biap.PurchaseItem(COINS);
        idle();
        BillingClient.payNextPurchase(app);
        biap.PurchaseItem(COINS);
        idle();
        assertEquals(Arrays.asList("OnCallBackPurchaseStatus(" + COINS_DATA + ", 2)",
                "OnCallBackPurchaseStatus(" + COINS_DATA + ", 1)"), GameNatives.CALLS);
    }

    @Test
    public void nonConsumablesAreAcknowledgedNotConsumed() throws Exception {
        // Listed only here, so only this test can buy REMOVE_ADS.
        BillingClient.listProduct(app, REMOVE_ADS, "Remove ads", "No more ads", "$2.99", "USD");
        connect();
        for (String[] item : new String[][] {{GEMS, GEMS_DATA}, {REMOVE_ADS, REMOVE_ADS_DATA}}) {
            GameNatives.CALLS.clear();
            BillingClient.payNextPurchase(app);
            biap.PurchaseItem(item[0]);
            idle();
            assertEquals(purchased(item[1], 1), GameNatives.CALLS);
            Purchase owned = BillingClient.ownedPurchase(app, item[0]);
            // Both GEMS and REMOVE_ADS stay owned and acknowledged after a paid purchase.
            assertTrue(owned != null && owned.isAcknowledged());
        }
    }

    @Test
    public void purchaseStartsNothingWithoutIdOrConnectionOrWhileOneIsOpen() throws Exception {
        listProducts();
        biap.Init(JSON);
        // Called before idle lets the connection finish, so it starts nothing.
        biap.PurchaseItem(COINS);
        idle();
        GameNatives.CALLS.clear();
        // An empty id starts nothing. COINS then opens a purchase, and GEMS is refused while that
        // purchase is open, leaving a single status 2 report.
        biap.PurchaseItem("");
        biap.PurchaseItem(COINS);
        biap.PurchaseItem(GEMS);
        idle();
        assertEquals(purchased(COINS_DATA, 2), GameNatives.CALLS);
    }

    @Test
    public void restoreReportsEachProductBought() throws Exception {
        connect();
        biap.RestoreProducts();
        idle();
        // Nothing has been bought yet, so restore reports nothing.
        assertTrue(GameNatives.CALLS.isEmpty());
        for (String id : new String[] {GEMS, COINS}) {
            BillingClient.payNextPurchase(app);
            biap.PurchaseItem(id);
            idle();
        }
        GameNatives.CALLS.clear();
        biap.RestoreProducts();
        idle();
        // Reported in the order the products were bought, GEMS before COINS.
        assertEquals(Arrays.asList("OnCallBackRestorePurchases(" + GEMS_DATA + ")",
                "OnCallBackRestorePurchases(" + COINS_DATA + ")"), GameNatives.CALLS);
    }

    private void listProducts() {
        BillingClient.listProduct(app, COINS, "Coins", "A bag of coins", "$1.99", "USD");
        BillingClient.listProduct(app, GEMS, "Gems", "Gems forever", "CA$3.49", "CAD");
    }

    /**
     * Lists the products, connects and fetches, then clears the Init callbacks so a test sees only
     * its own.
     */
    private void connect() throws Exception {
        listProducts();
        biap.Init(JSON);
        idle();
        GameNatives.CALLS.clear();
    }

    private static List<String> purchased(String data, int status) {
        // A single purchase report; in these tests status 1 is paid and 2 is unpaid.
        return Collections.singletonList("OnCallBackPurchaseStatus(" + data + ", " + status + ")");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
