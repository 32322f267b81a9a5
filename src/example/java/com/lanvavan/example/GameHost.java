/*
 * Runs the game's side of every plug-in in one Robolectric test. It builds the Cocos2dx activity
 * first, then calls General, NetworkInfo, FirebaseEventsHandler, AndroidNotification, NativeShare,
 * BIAP and AdsAdMobHandler in that order, printing each result. After each step that posts work,
 * idle drains the main looper so that the work and its native callbacks run before the next call;
 * GameNatives prints those callbacks. Some steps first play Android's or the store's part: sending
 * a connectivity broadcast, running the registration service Init started, installing a share
 * target and listing billing products.
 */
package com.lanvavan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.lanvavan.AdsAdMob.AdsAdMobHandler;
import com.lanvavan.BIAP.BIAP;
import com.lanvavan.FirebaseEvents.FirebaseEventsHandler;
import com.lanvavan.General.General;
import com.lanvavan.NetworkDetails.NetworkInfo;
import com.lanvavan.Notifications.AndroidNotification;
import com.lanvavan.Notifications.RegistrationIntentService;
import com.lanvavan.nativeshare.NativeShare;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The example host: plays the game's part. It starts the game's activity, then calls each plug-in
 * as the game does, printing each result and, through GameNatives, each native callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    /**
     * Item list in the shape BIAP.Init takes: android.iap.items maps each key to an object whose
     * id is a store product id. Both ids are also listed with BillingClient.listProduct in run
     * before Init, so the fetch that follows Init finds them.
     */
    static final String IAP_JSON = "{\"android\":{\"iap\":{\"items\":{"
            + "\"coins\":{\"id\":\"com.lanvavan.wordcross.coins\"},"
            + "\"removeads\":{\"id\":\"com.lanvavan.wordcross.removeads\"}}}}}";

    @Test
    public void run() throws Exception {
        // Built before any plug-in is created, as every test in this document also does; the
        // plug-ins are constructed without a context.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();

        General general = new General();
        print("General.GetUUID", general.GetUUID());
        print("General.GetOSVersion", general.GetOSVersion());
        print("General.IsDeviceTablet", general.IsDeviceTablet());

        NetworkInfo networkInfo = new NetworkInfo();
        print("NetworkInfo created", "registered for connectivity changes");
        // Fakes a connectivity change. The receiver NetworkInfo set up gets it only after idle,
        // and then OnConnectivityEventJniCallback is printed through GameNatives.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        print("NetworkInfo.NetworkInfo_ConnectionType", networkInfo.NetworkInfo_ConnectionType());
        print("NetworkInfo.NetworkInfo_CarrierName", networkInfo.NetworkInfo_CarrierName());

        FirebaseEventsHandler analytics = new FirebaseEventsHandler();
        print("FirebaseEventsHandler.Init", analytics.Init("player-1"));
        analytics.LogLevelBegin("5", 0);
        idle();
        // Analytics calls show up as log lines under the tag FA; reading them after idle includes
        // any logging that was posted to the main looper.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            print("  analytics", item.msg);
        }

        AndroidNotification notification = new AndroidNotification();
        print("AndroidNotification.Init", notification.Init());
        // Android's part: it runs the registration service that Init started.
        Robolectric.buildIntentService(RegistrationIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        idle();
        // Allows exact alarms, so AndroidNotificationCreate sets its alarm at once; without this
        // the alarm is only set by a boot broadcast, as AndroidNotificationTest shows.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The fire date is in seconds since the epoch, here one hour ahead. The last argument
        // becomes the number on the posted notification, and "7" is put on the tap intent.
        notification.AndroidNotificationCreate("daily", "Word Cross", "A new puzzle is waiting", "New puzzle", "7", System.currentTimeMillis() / 1000 + 3600, 1);
        print("AndroidNotification.AndroidNotificationCreate", "daily");
        print("AndroidNotification.IsAndroidNotificationPresent", notification.IsAndroidNotificationPresent("daily"));
        notification.AndroidNotificationSetAppBadge(3);
        print("AndroidNotification.AndroidNotificationSetAppBadge", 3);
        print("AndroidNotification.AndroidNotificationGetAppBadge", notification.AndroidNotificationGetAppBadge());

        // Gives the share intent a target: an activity that takes ACTION_SEND of plain text.
        installShareApp(app, Intent.ACTION_SEND, "text/plain");
        print("NativeShare.ShareMessage", new NativeShare().ShareMessage("I solved today's puzzle", "https://example.com"));

        // The products the store side will return; the fetch after Init reports only those that
        // are also named in IAP_JSON.
        BillingClient.listProduct(app, "com.lanvavan.wordcross.coins", "Coins", "A bag of coins", "$1.99", "USD");
        BillingClient.listProduct(app, "com.lanvavan.wordcross.removeads", "Remove ads", "No more ads", "$2.99", "USD");
        BIAP biap = new BIAP();
        print("BIAP.Init", biap.Init(IAP_JSON));
        idle();
        // No BillingClient.payNextPurchase comes first, so the purchase ends unpaid, which
        // BIAPTest sees reported with status 2.
        biap.PurchaseItem("com.lanvavan.wordcross.coins");
        print("BIAP.PurchaseItem", "com.lanvavan.wordcross.coins");
        idle();

        AdsAdMobHandler ads = new AdsAdMobHandler();
        // Init goes through the consent form and then loads the banner, the interstitial and the
        // reward ad; their load events arrive only after idle.
        print("AdsAdMobHandler.Init", ads.Init());
        idle();
        // The banner is added to the activity's content at the bottom, and only once the main
        // looper runs, hence the idle.
        ads.showBanner();
        print("AdsAdMobHandler.showBanner", "banner at the bottom of the game's content");
        idle();
        ads.PlayInterstitial();
        print("AdsAdMobHandler.PlayInterstitial", "played");
        idle();
        ads.PlayRewardAd();
        print("AdsAdMobHandler.PlayRewardAd", "played");
        idle();
    }

    /** Installs an app with an activity that handles the action and type, as a share target. */
    static void installShareApp(Application app, String action, String type) throws Exception {
        ComponentName shareApp = new ComponentName("com.example.share", "com.example.share.ShareActivity");
        // CATEGORY_DEFAULT is required, because an implicit intent started as an activity matches
        // only filters that carry that category.
        IntentFilter filter = new IntentFilter(action, type);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(shareApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(shareApp, filter);
    }

    /**
     * Robolectric's paused looper runs posted tasks only when asked; this runs every task due now.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String step, Object result) {
        System.out.println(step + " -> " + result);
    }
}
