/*
 * Stand-in for the Cocos2d-x engine's helper (the SDK is not part of this build): holds the game's
 * activity and whether it is visible, between its onResume and onPause.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Activity sActivity = null;
    private static boolean sActivityVisible = false;

    public static void init(final Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static boolean isActivityVisible() {
        return sActivityVisible;
    }

    public static void onResume() {
        sActivityVisible = true;
    }

    public static void onPause() {
        sActivityVisible = false;
    }
}
