/*
 * Checks AndroidNotification's local notifications, push handling, launch notification and app
 * badge against shadowed alarm, notification and Firebase services. Each local notification is
 * scheduled as an alarm whose saved intent LocalNotification receives. A record is kept for each
 * one, so presence checks, erasing and a boot broadcast can act on it. The token reaches the game
 * only once the RegistrationIntentService started by Init is run by hand, as Android would run it.
 */
package com.lanvavan.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanvavan.example.GameNatives;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationTest {
    /**
     * Fire dates are seconds since the epoch; the alarm is set at FIRE_DATE * 1000 ms.
     */
    private static final long FIRE_DATE = 1900000000L;

    private ActivityController<Cocos2dxActivity> controller;
    private Application app;
    private AndroidNotification notification;

    @Before
    public void setUp() {
        GameNatives.CALLS.clear();
        controller = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
        notification = new AndroidNotification();
    }

    /**
     * Takes the service Init started and checks that it is the registration service. It then runs
     * the service and drains the main looper so the token callback arrives.
     */
    private void runStartedRegistrationService() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void create(String id, long fireDate) {
        // Badge number 2 and tap data "7" are the same for every notification. The id goes into
        // the title, message and ticker, so a posted notification can be told apart.
        notification.AndroidNotificationCreate(id, "Title " + id, "Message " + id, "Ticker " + id, "7", fireDate, 2);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private String token() {
        // Built from the token the shadowed FirebaseInstanceId returns, so the check follows
        // whatever token that is.
        return "SetRemoteNotificationToken(" + FirebaseInstanceId.getInstance().getToken() + ")";
    }

    @Test
    public void initSendsTheTokenToTheGame() {
        // Init returns false here, yet it still starts the registration service that sends the
        // token.
        assertFalse(notification.Init());
        runStartedRegistrationService();
        assertTrue(GameNatives.CALLS.contains(token()));
    }

    @Test
    public void aNewTokenReachesTheGame() {
        notification.Init();
        runStartedRegistrationService();
        GameNatives.CALLS.clear();
        // A new token starts the registration service again, which sends the token once more.
        Robolectric.buildService(SSKInstanceIDListenerService.class).create().get().onNewToken("new");
        runStartedRegistrationService();
        assertTrue(GameNatives.CALLS.contains(token()));
    }

    @Test
    public void createSetsTheAlarmAndEraseCancelsIt() {
        // With exact alarms allowed, create sets the alarm at once.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        create("daily", FIRE_DATE);
        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms().get(0).getType());
        // RTC_WAKEUP takes milliseconds, so FIRE_DATE seconds becomes FIRE_DATE * 1000.
        assertEquals(FIRE_DATE * 1000, alarms().get(0).getTriggerAtMs());
        assertTrue(notification.IsAndroidNotificationPresent("daily"));

        assertTrue(notification.AndroidNotificationErase("daily"));
        assertTrue(alarms().isEmpty());
        assertFalse(notification.IsAndroidNotificationPresent("daily"));
        // Unknown ids are absent, and erasing one returns false.
        assertFalse(notification.IsAndroidNotificationPresent("never"));
        assertFalse(notification.AndroidNotificationErase("never"));
    }

    @Test
    public void recreatingAndErasingTheLastKeepTheOthers() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        create("daily", FIRE_DATE);
        // Creating the same id again replaces its alarm rather than adding one: a single alarm
        // remains, at the later time.
        create("daily", FIRE_DATE + 60);
        assertEquals(1, alarms().size());
        assertEquals((FIRE_DATE + 60) * 1000, alarms().get(0).getTriggerAtMs());
        assertTrue(notification.AndroidNotificationErase("daily"));
        assertFalse(notification.IsAndroidNotificationPresent("daily"));

        create("daily", FIRE_DATE);
        create("weekly", FIRE_DATE);
        // Erasing weekly must keep daily, and the later streak must not overwrite it.
        assertTrue(notification.AndroidNotificationErase("weekly"));
        create("streak", FIRE_DATE);
        assertTrue(notification.IsAndroidNotificationPresent("daily"));
        assertTrue(notification.IsAndroidNotificationPresent("streak"));
    }

    @Test
    public void theFiredAlarmPostsTheNotificationAndDropsItsEntry() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        create("daily", FIRE_DATE);
        create("weekly", FIRE_DATE + 60);
        // Here the alarm at index 1 is weekly's; it is fired by hand by passing its saved intent
        // to LocalNotification.
        Intent fired = shadowOf(alarms().get(1).operation).getSavedIntent();
        new LocalNotification().onReceive(app, fired);

        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("wcservice_channel", posted.getChannelId());
        assertEquals("Title weekly", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message weekly", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Ticker weekly", posted.tickerText.toString());
        // number carries the badge argument given to create, 2.
        assertEquals(2, posted.number);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Cocos2dxActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping opens the game's activity with create's data string under wordnotif.
        assertEquals("7", tap.getStringExtra("wordnotif"));

        // Firing drops weekly's record, daily stays, and streak can still be added.
        assertFalse(notification.IsAndroidNotificationPresent("weekly"));
        create("streak", FIRE_DATE);
        assertTrue(notification.IsAndroidNotificationPresent("daily"));
        assertTrue(notification.IsAndroidNotificationPresent("streak"));
    }

    @Test
    public void bootReArmsEveryRecordedNotificationAtItsTimeWithoutExactAlarmPermission() {
        create("daily", FIRE_DATE);
        create("weekly", FIRE_DATE + 60);
        // Without the exact alarm permission, create records the notification but sets no alarm.
        assertTrue(alarms().isEmpty());

        // The boot broadcast re-arms every record, each at its own time.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms().size());
        assertEquals(FIRE_DATE * 1000, alarms().get(0).getTriggerAtMs());
        assertEquals((FIRE_DATE + 60) * 1000, alarms().get(1).getTriggerAtMs());
        // The alarm's intent carries eventId, the hashCode of the notification id, here weekly's.
        assertEquals("weekly".hashCode(), shadowOf(alarms().get(1).operation).getSavedIntent().getIntExtra("eventId", 0));
    }

    @Test
    public void theLaunchNotificationReachesTheGameOnce() {
        // Acts as a launch from a tap by writing the flag and event into the preferences that
        // AndroidNotification reads.
        app.getSharedPreferences("SSK_REMOTE_NOTIFICATIONS_WORDCROSS", Context.MODE_PRIVATE).edit()
                .putBoolean("wordnotif", true).putString("eventName", "gift").putString("eventData", "coins=50").commit();
        // The first call returns 2 and passes the stored event to the game. The entry is then
        // spent, so the second call gives 0 and adds no callback.
        assertEquals(2, notification.AndroidNotificationGetLaunchNotification());
        assertEquals(List.of("OnRemoteNotification(gift, coins=50)"), GameNatives.CALLS);
        assertEquals(0, notification.AndroidNotificationGetLaunchNotification());
        assertEquals(1, GameNatives.CALLS.size());
    }

    private void receivePush() {
        // The push payload: message becomes the text, and name and data go on the tap intent as
        // eventName and eventData.
        Bundle data = new Bundle();
        data.putString("message", "Your gift is here");
        data.putString("name", "gift");
        data.putString("data", "coins=50");
        Intent intent = new Intent(app, AndroidNotification.NotificationService.class).putExtra("BUNDLE", data);
        Robolectric.buildIntentService(AndroidNotification.NotificationService.class, intent).create().handleIntent();
    }

    @Test
    public void aPushIsPostedOnlyWhileTheGameIsNotVisible() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        receivePush();
        // The activity is still resumed, so the push is not posted.
        assertNull(shadowOf(manager).getNotification(0));

        controller.pause();
        // An intent with no BUNDLE extra posts nothing and must not throw.
        Intent noBundle = new Intent(app, AndroidNotification.NotificationService.class);
        Robolectric.buildIntentService(AndroidNotification.NotificationService.class, noBundle).create().handleIntent();
        assertNull(shadowOf(manager).getNotification(0));
        receivePush();
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("wcservice_channel", posted.getChannelId());
        assertEquals("Your gift is here", posted.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Cocos2dxActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("gift", tap.getStringExtra("eventName"));
        assertEquals("coins=50", tap.getStringExtra("eventData"));
        // fromRemoteNotif marks the tap as coming from a push.
        assertTrue(tap.getBooleanExtra("fromRemoteNotif", false));
        // After one posted push the app badge reads 1.
        assertEquals(1, notification.AndroidNotificationGetAppBadge());
    }

    @Test
    public void theAppBadgeIsKeptAndToldToTheLauncher() {
        // Setting stores the count and sends BADGE_COUNT_UPDATE naming the Cocos2dx activity
        // class.
        notification.AndroidNotificationSetAppBadge(3);
        assertEquals(3, notification.AndroidNotificationGetAppBadge());
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", told.getAction());
        assertEquals(3, told.getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), told.getStringExtra("badge_count_package_name"));
        assertEquals(Cocos2dxActivity.class.getName(), told.getStringExtra("badge_count_class_name"));

        notification.AndroidNotificationSetAppBadge(0);
        assertEquals(0, notification.AndroidNotificationGetAppBadge());
        notification.AndroidNotificationSetAppBadge(5);
        notification.AndroidNotificationClearAppBadge();
        assertEquals(0, notification.AndroidNotificationGetAppBadge());
        // Clearing must also broadcast a count of 0.
        assertEquals(0, shadowOf(app).getBroadcastIntents().get(4).getIntExtra("badge_count", -1));
    }
}
