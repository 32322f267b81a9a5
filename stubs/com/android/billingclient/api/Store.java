/*
 * Part of the stand-in for Google Play Billing (the SDK is not part of this build): one app's
 * store, kept per application so that apps in the same process do not share it. It holds the listed
 * products, whether the next purchase is paid, the owned purchases and what was bought.
 */
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class Store {
    private static final Map<Context, Store> sStores = new WeakHashMap<>();

    final Map<String, ProductDetails> catalog = new LinkedHashMap<>();
    boolean payNext = false;
    final Map<String, Purchase> owned = new HashMap<>();
    final List<String> history = new ArrayList<>();

    static Store of(Context context) {
        Context app = context.getApplicationContext();
        Store store = sStores.get(app);
        if (store == null) {
            store = new Store();
            sStores.put(app, store);
        }
        return store;
    }
}
