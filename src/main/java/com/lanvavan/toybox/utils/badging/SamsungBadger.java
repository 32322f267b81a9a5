/*
 * Stores one badge count per activity class in private SharedPreferences, keyed by the class name.
 * After each store it sends the BADGE_COUNT_UPDATE broadcast with the count, package name and
 * class name, so a launcher can show the count. Increment and clear both go through
 * setCurrentBadgeCount, so each change is both saved and broadcast.
 */
package com.lanvavan.toybox.utils.badging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Keeps the app badge count of each activity class and tells the launcher every new count through
 * the BADGE_COUNT_UPDATE broadcast.
 */
public class SamsungBadger {
    private static final String PREFS_NAME = "SSK_APP_BADGES";
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private SamsungBadger(Context context) {
        // Keeping the application context means the badger does not hold on to an activity.
        mContext = context.getApplicationContext();
        mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A badger for the given context's application; the counts live in its SharedPreferences.
     */
    public static SamsungBadger getInstance(Context context) {
        // Each call makes a new badger; instances share counts only through the same preferences
        // file.
        return new SamsungBadger(context);
    }

    public void setCurrentBadgeCount(Class<?> activityClass, int count) {
        // commit writes synchronously, so the count is stored before the broadcast goes out.
        mPrefs.edit().putInt(activityClass.getName(), count).commit();

        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", mContext.getPackageName());
        intent.putExtra("badge_count_class_name", activityClass.getName());
        mContext.sendBroadcast(intent);
    }

    public int getCurrentBadgeCount(Class<?> activityClass) {
        // A class that was never set reads as 0.
        return mPrefs.getInt(activityClass.getName(), 0);
    }

    public void incrementBadgeCount(Class<?> activityClass) {
        // Read then write: a stored 4 is saved and broadcast as 5.
        setCurrentBadgeCount(activityClass, getCurrentBadgeCount(activityClass) + 1);
    }

    public void clearBadgeCount(Class<?> activityClass) {
        setCurrentBadgeCount(activityClass, 0);
    }
}
