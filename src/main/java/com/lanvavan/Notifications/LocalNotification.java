/*
 * Schedules and shows the app's local notifications from records kept in the
 * SSK_LOCAL_NOTIFICATIONS_WORDCROSS preferences file. A boot-completed broadcast re-arms one
 * AlarmManager alarm for each stored id. Each alarm is aimed back at this same receiver and
 * carries the record's fields as extras. Any other broadcast, normally such an alarm firing, posts
 * a notification that opens the app's launch activity. It then deletes that id's record and drops
 * the id from the comma-separated notificationIds list. The preferences file is the state both
 * paths share, and each per-id key is a field name followed by the id.
 */
package com.lanvavan.Notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;

/**BroadcastReceiver to receive notification and alarm intents
 */
public class LocalNotification extends BroadcastReceiver {
    private static final String NOTIFICATION_CHANNEL_ID = "wcnotification_channel_id";
    /**
     * Channel id used for every notification this receiver posts on Android 8 and later.
     */
    static final String NOTIFICATION_Service_CHANNEL_ID = "wcservice_channel";
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("WordCross", "In LocalNotification:onReceive method loc 1");
        Notification notif;
        /** If received intent is for reboot completed **/
        if (intent.getAction() != null && intent.getAction().compareTo("android.intent.action.BOOT_COMPLETED") == 0) {
            // Only this exact action takes the reschedule path; a null action, as on the alarm
            // intents built below, falls through to showing a notification.
            Log.d("WordCross", "In LocalNotification:onReceive method loc 2");
            // on reboot, reset notifications from shared preferences
            SharedPreferences notifPreferences = context.getSharedPreferences("SSK_LOCAL_NOTIFICATIONS_WORDCROSS", Context.MODE_PRIVATE);

            // get notificationIds
            String notificationIds = notifPreferences.getString("notificationIds","");
            // An empty list means there is nothing to restore; without this check, split would
            // return a single empty id.
            if(notificationIds.length() < 1) {
                // no notifications are saved
                return;
            }
            Log.d("WordCross", "In LocalNotification:onReceive method loc 3");
            // for each id, set notification
            String[] idsArr = notificationIds.split(",");

            for(int i = 0; i < idsArr.length; i++) {
                // Entries whose eventId key is missing are skipped; ids are hash codes, so they may
                // be negative. The id is also the request code below.
                if(!notifPreferences.contains("eventId"+idsArr[i])) {
                    // skip as no id
                    continue;
                }
                // The default 0 is not reached, because the key's presence was checked just above.
                int eventId = notifPreferences.getInt("eventId"+idsArr[i], 0);
                String eventTitle = notifPreferences.getString("eventTitle"+idsArr[i], "");
                String message = notifPreferences.getString("eventMessage"+idsArr[i], "");
                String tickerMessage = notifPreferences.getString("tickerMessage"+idsArr[i], "");
                String wordNotif = notifPreferences.getString("wordnotif"+idsArr[i], "");
                long fireDate;
                int badgeNo;
                // getLong and getInt throw ClassCastException when a key holds another type; the
                // catch then returns, so this id and every id after it stay unscheduled.
                try {
                    fireDate = notifPreferences.getLong("fireDate"+idsArr[i], 0);
                    badgeNo = notifPreferences.getInt("badgeNo"+idsArr[i],0);
                }
                catch(Exception ex) {
                    return;
                }

                Log.d("WordCross", "In LocalNotification:onReceive method loc 4");
                // Explicit intent to this receiver with no action, so the fired alarm takes the
                // display path; the extras carry the whole record, so display needs no preferences
                // lookup.
                Intent notificationIntent = new Intent(context, LocalNotification.class);
                notificationIntent.putExtra("eventId", eventId);
                notificationIntent.putExtra("eventTitle", eventTitle);
                notificationIntent.putExtra("eventMessage", message);
                notificationIntent.putExtra("tickerMessage", tickerMessage);
                notificationIntent.putExtra("badgeNo",badgeNo);
                notificationIntent.putExtra("wordnotif", wordNotif);
                PendingIntent contentIntent;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // The request code is eventId, so each id gets its own PendingIntent;
                    // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and Android 12
                    // and later require a mutability flag.
                    contentIntent = PendingIntent.getBroadcast(context, eventId, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else{
                    contentIntent = PendingIntent.getBroadcast(context, eventId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                // Cancels any alarm already set with an equal PendingIntent, so re-arming an id
                // replaces its alarm instead of adding a second one. Example: fireDate 5000 is
                // armed at 5,000,000 ms.
                alarmMgr.cancel(contentIntent);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // set() is inexact, so on Android 12 and later it needs no exact-alarm
                    // permission. fireDate is stored in seconds; a fireDate already in the past
                    // makes the alarm fire at once.
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, fireDate*1000, contentIntent);
                }
                else{
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, fireDate*1000, contentIntent);
                }
            }
            return;
        }

        // do actual notification
        // open on selecting notification
        Log.d("WordCross", "In LocalNotification:onReceive method loc 5");
        // Tapping the notification opens the app's own launcher activity, which receives the
        // wordnotif value as an extra.
        Intent contentIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        contentIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        String wordbloomnotif;
        // Intents with no wordnotif extra get "100" in its place.
        if(intent.getStringExtra("wordnotif") == null)
            wordbloomnotif = "100";
        else
            wordbloomnotif = intent.getStringExtra("wordnotif");

        Log.d("WordBloom", "In LocalNotification:onReceive method loc 5.1 "+wordbloomnotif);
        contentIntent.putExtra("wordnotif",wordbloomnotif);
        PendingIntent launchIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 0 is shared by every notification, so FLAG_UPDATE_CURRENT lets the
            // newest wordnotif value overwrite the extras of the single launch PendingIntent.
            launchIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else{
            launchIntent = PendingIntent.getActivity(context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel;
            Notification.Builder builder;
            String channelName = "WCNotif Service";
            String channelDescn = "WCNotif Service";
            // Creating the channel on every receipt is harmless, since Android keeps an existing
            // channel's importance and only updates its name and description.
            notificationChannel = new NotificationChannel(NOTIFICATION_Service_CHANNEL_ID, channelName, importance);
            notificationChannel.setDescription(channelDescn);
            notifManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(context, NOTIFICATION_Service_CHANNEL_ID);

            builder.setContentIntent(launchIntent)
                    .setSmallIcon(R.mipmap.icon_notif) // required
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setTicker(intent.getStringExtra("tickerMessage")) // lead in
                    .setContentTitle(intent.getStringExtra("eventTitle"))
                    .setWhen(System.currentTimeMillis())
                    .setNumber(intent.getIntExtra("badgeNo",0))
                    .setAutoCancel(true)
                    .setContentText(intent.getStringExtra("eventMessage"));

            // BigTextStyle lets the expanded notification show the full message instead of one
            // truncated line.
            notif =  new Notification.BigTextStyle(builder).bigText(intent.getStringExtra("eventMessage")).build();
            // The id is always 0, so a new notification replaces any earlier one still showing
            // instead of stacking beside it.
            notifManager.notify(0, notif);

            Log.d("WordCross", "In LocalNotification:onReceive method loc 6.1");
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pre-Oreo builder, which takes no channel.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentIntent(launchIntent)
                    .setSmallIcon(R.mipmap.icon_notif) // required
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setTicker(intent.getStringExtra("tickerMessage")) // lead in
                    .setContentTitle(intent.getStringExtra("eventTitle"))
                    .setWhen(System.currentTimeMillis())
                    .setNumber(intent.getIntExtra("badgeNo",0))
                    .setAutoCancel(true)
                    .setContentText(intent.getStringExtra("eventMessage"));
            notif =  new Notification.BigTextStyle(builder).bigText(intent.getStringExtra("eventMessage")).build();
            notifManager.notify(0, notif);
            Log.d("WordCross", "In LocalNotification:onReceive method loc 6");
        } else {
            // The oldest devices get a bare Notification with icon, ticker and badge but no title
            // or body; DEFAULT_ALL adds sound, vibration and lights.
            notif = new Notification();
            notif.icon = R.mipmap.ic_launcher;
            notif.tickerText = intent.getStringExtra("tickerMessage");
            notif.number = intent.getIntExtra("badgeNo",0);
            notif.when = System.currentTimeMillis();
            notif.flags |= Notification.FLAG_AUTO_CANCEL;
            notif.defaults = Notification.DEFAULT_ALL;
            notifManager.notify(0, notif);
            Log.d("WordCross", "In LocalNotification:onReceive method loc 7");
        }

        // remove this ID from stored IDs (in shared preferences)
        int removeEventId = intent.getIntExtra("eventId", 0);
        // After display, the shown id is dropped from the list and its keys are deleted. Example:
        // list "12,-7,30" with eventId -7 becomes "12,30".
        SharedPreferences notifPreferences = context.getSharedPreferences("SSK_LOCAL_NOTIFICATIONS_WORDCROSS", Context.MODE_PRIVATE);
        String notificationIds = notifPreferences.getString("notificationIds","");

        if(notificationIds.length() > 0) {
            String fullIds = "";
            String[] idsArr = notificationIds.split(",");

            for(int i = 0; i < idsArr.length; i++) {
                try {
                    // parseInt throws on blank or non-numeric entries, and the catch leaves those
                    // out of the rebuilt list.
                    if(Integer.parseInt(idsArr[i]) == removeEventId) {
                        continue; // skip adding this id to fullIds
                    }
                    // The comma goes before each kept id after the first, so no comma trails.
                    if(fullIds.length() > 0) fullIds += ",";
                    fullIds += idsArr[i];
                }catch(Exception ex) {
                    Log.v("LocalNotification", "Skipping id");
                }
            }

            SharedPreferences.Editor editor = notifPreferences.edit();
            editor.putString("notificationIds", fullIds);
            // These keys mirror the ones the boot path reads, so a removed id is not re-armed
            // after the next reboot.
            editor.remove("eventId"+removeEventId);
            editor.remove("eventTitle"+removeEventId);
            editor.remove("eventMessage"+removeEventId);
            editor.remove("tickerMessage"+removeEventId);
            editor.remove("fireDate"+removeEventId);
            editor.remove("badgeNo"+removeEventId);
            editor.remove("wordnotif"+removeEventId);
            // commit writes synchronously, so the update is stored before onReceive returns.
            editor.commit();
        }
    }
}
