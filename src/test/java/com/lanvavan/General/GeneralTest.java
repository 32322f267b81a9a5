/*
 * Checks General's device queries and its splash screen against a Cocos2dx activity whose content
 * holds a ResizeLayout. To reach the path for versions before N, SDK_INT is rewritten by
 * reflection. Each such change is undone in finally, so later tests see the real level.
 */
package com.lanvavan.General;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GeneralTest {
    /**
     * Any drawable id serves as the splash image; the launcher icon from the notifications
     * resources is used.
     */
    private static final int IMAGE = com.lanvavan.Notifications.R.mipmap.ic_launcher;
    private final General general = new General();
    private Cocos2dxActivity activity;
    private ResizeLayout layout;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // The ResizeLayout is the first child of the content view, and the splash is counted among
        // its children.
        layout = (ResizeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void setSdk(int sdk) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private static void removeSplash() {
        new General().RemoveSplashScreen();
        // Removal is posted, so the looper advances 10 ms to run it before counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void givesNewUuidEachCallAndOsRelease() {
        String first = general.GetUUID();
        // Round-tripping through UUID.fromString proves the text is a canonical UUID.
        assertEquals(first, UUID.fromString(first).toString());
        assertNotEquals(first, general.GetUUID());
        assertEquals(Build.VERSION.RELEASE, general.GetOSVersion());
    }

    @Test
    public void tabletFromSevenInchDiagonal() {
        assertFalse(general.IsDeviceTablet());

        // 1200x1920 px at 320 dpi: 3.75 x 6 inches, a 7.08-inch diagonal
        RuntimeEnvironment.setQualifiers("w600dp-h960dp-xhdpi");
        // Building an activity again applies the new qualifiers to the display that IsDeviceTablet
        // measures.
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        assertTrue(general.IsDeviceTablet());
    }

    @Test
    public void belowAndroidNSplashCoversLayoutUntilRemoved() {
        int sdk = Build.VERSION.SDK_INT;
        setSdk(Build.VERSION_CODES.M);
        try {
            General.ShowSplashScreen(IMAGE, layout, activity);
            assertEquals(1, layout.getChildCount());

            removeSplash();
            assertEquals(0, layout.getChildCount());
        } finally {
            setSdk(sdk);
        }
    }

    @Test
    public void fromAndroidNSplashLeavesLayoutAsItIs() {
        General.ShowSplashScreen(IMAGE, layout, activity);
        // At the test's own SDK level, N or later, nothing is added.
        assertEquals(0, layout.getChildCount());

        int sdk = Build.VERSION.SDK_INT;
        setSdk(Build.VERSION_CODES.M);
        try {
            General.ShowSplashScreen(IMAGE, layout, activity);
        } finally {
            setSdk(sdk);
        }
        // Removal runs after SDK_INT is restored, so at N or later it leaves the pre-N splash in
        // place and one child remains.
        removeSplash();
        assertEquals(1, layout.getChildCount());
    }
}
