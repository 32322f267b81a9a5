/*
 * Records what the plug-ins send to the game's native side. Each nested class is a Robolectric
 * shadow whose static methods replace one plug-in's native callbacks and pass the callback's name
 * and arguments to called. called formats them as a line such as OnCallBackIAP(0, 1), prints it
 * and appends it to CALLS, the single list that the example and the tests read. Nothing here
 * clears CALLS, so each test clears it in its setup before comparing.
 */
package com.lanvavan.example;

import com.lanvavan.AdsAdMob.AdsAdMobHandler;
import com.lanvavan.BIAP.BIAP;
import com.lanvavan.NetworkDetails.NetworkInfo;
import com.lanvavan.Notifications.AndroidNotification;
import com.lanvavan.nativeshare.NativeShare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * The game's C++ side: Robolectric shadows of the plug-ins' static native callbacks, named in
 * robolectric.properties so that the example and every test share them. Each prints the call with
 * its arguments and adds it to CALLS.
 */
public final class GameNatives {
    /**
     * Static, so it outlives a single test. Tests compare it with exact lists, so both the order
     * and the count of callbacks matter.
     */
    public static final List<String> CALLS = new ArrayList<>();

    private GameNatives() {
    }

    /**
     * Array arguments go through Arrays.toString, so OnFetchAllProducts shows elements, for
     * example [a, b]. All other arguments go through String.valueOf, so null prints as null and a
     * boolean as true or false.
     */
    static void called(String name, Object... args) {
        List<String> values = new ArrayList<>();
        for (Object arg : args) {
            values.add(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        String call = name + "(" + String.join(", ", values) + ")";
        System.out.println("  native " + call);
        CALLS.add(call);
    }

    @Implements(NetworkInfo.class)
    public static class NetworkInfoNatives extends ShadowBroadcastReceiver {
        @Implementation
        protected static void OnConnectivityEventJniCallback() {
            called("OnConnectivityEventJniCallback");
        }
    }

    @Implements(AndroidNotification.class)
    public static class AndroidNotificationNatives {
        @Implementation
        protected static void OnRemoteNotification(String eventName, String eventData) {
            called("OnRemoteNotification", eventName, eventData);
        }

        @Implementation
        protected static void SetRemoteNotificationToken(String token) {
            called("SetRemoteNotificationToken", token);
        }
    }

    @Implements(NativeShare.class)
    public static class NativeShareNatives {
        @Implementation
        protected static void OnNativeShareCallback(String elementId, boolean shared) {
            called("OnNativeShareCallback", elementId, shared);
        }
    }

    @Implements(BIAP.class)
    public static class BIAPNatives {
        @Implementation
        protected static void OnCallBackIAP(int action, int status) {
            called("OnCallBackIAP", action, status);
        }

        @Implementation
        protected static void OnCallBackPurchaseStatus(String productId, String description, String price, String priceValue, String title, String currencyCode, String status) {
            called("OnCallBackPurchaseStatus", productId, description, price, priceValue, title, currencyCode, status);
        }

        @Implementation
        protected static void OnCallBackRestorePurchases(String productId, String description, String price, String priceValue, String title, String currencyCode) {
            called("OnCallBackRestorePurchases", productId, description, price, priceValue, title, currencyCode);
        }

        @Implementation
        protected static void OnFetchAllProducts(String[] productIds, String[] descriptions, String[] prices, String[] priceValues, String[] titles, String[] currencyCodes) {
            // Each array is one column, and the same index across the arrays belongs to the same
            // product, as BIAPTest's expected line shows.
            called("OnFetchAllProducts", productIds, descriptions, prices, priceValues, titles, currencyCodes);
        }
    }

    @Implements(AdsAdMobHandler.class)
    public static class AdsAdMobHandlerNatives {
        @Implementation
        protected static void OnAdChangeEvent(String adName, String eventCode) {
            called("OnAdChangeEvent", adName, eventCode);
        }
    }
}
