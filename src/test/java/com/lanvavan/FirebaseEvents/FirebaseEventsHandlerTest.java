/*
 * Checks which analytics events FirebaseEventsHandler logs. It drains the main looper, reads the
 * log lines under the tag FA and compares the whole list in order. The expected lines fix each
 * event's name and its full parameter set. This includes the extra _2 events that the IAP calls
 * log before the standard virtual currency events.
 */
package com.lanvavan.FirebaseEvents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseEventsHandlerTest {
    private final FirebaseEventsHandler handler = new FirebaseEventsHandler();

    @Before
    public void setUp() {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
    }

    private static List<String> analytics() {
        // Idles first so any logging posted to the main looper has run. It then reads every FA
        // line produced so far.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void eachCallReachesAnalyticsInOrder() {
        handler.Init("u1");
        handler.LogScreenName("menu");
        handler.LogBeforeLogin("fb", "yes");
        handler.LogLoginSuccess("fb");
        handler.LogLoginFailed("gg");
        handler.LogLoginChanged("guest", "g1", "fb", "f1");
        handler.LogTutorialBegin();
        handler.LogTutorialEnd();
        handler.LogLevelBegin("5", 0);
        handler.LogLevelEnd("5", 0);
        handler.LogEarnedIAP("coins", "video", 20, 0);
        handler.LogSpendIAP("coins", "hint", 10, 5, 0);
        handler.LogEventOneParam("hint", "x", 3);
        handler.LogEventTwoParam("word", "a", "b", 1, 2);

        // setCurrentScreen carries the activity's class name, and level end reports success=YES.
        // LogEarnedIAP and LogSpendIAP each log two events: a custom _2 event with method and
        // count, then the standard virtual currency event.
        assertEquals(Arrays.asList(
                "setUserId u1",
                "setCurrentScreen menu Cocos2dxActivity",
                "logEvent login_start Bundle[{method=fb, internet=yes}]",
                "logEvent login_success Bundle[{method=fb}]",
                "logEvent login_failed Bundle[{method=gg}]",
                "logEvent login_changed Bundle[{logincurr=fb, loginprev=guest, logincurrid=f1, loginprevid=g1}]",
                "logEvent tutorial_begin Bundle[{}]",
                "logEvent tutorial_complete Bundle[{}]",
                "logEvent level_start Bundle[{level_name=5}]",
                "logEvent level_end Bundle[{success=YES, level_name=5}]",
                "logEvent earn_virtual_currency_2 Bundle[{method=video, name=coins, count=20}]",
                "logEvent earn_virtual_currency Bundle[{virtual_currency_name=coins, value=20}]",
                "logEvent spend_virtual_currency_2 Bundle[{leveltype=normal_level, method=hint, name=coins, count=10, level=5}]",
                "logEvent spend_virtual_currency Bundle[{virtual_currency_name=coins, value=10}]",
                "logEvent hint Bundle[{parameter1=x, parameter2=3}]",
                "logEvent word Bundle[{parameter1=a, parameter2=b, parameter3=1, parameter4=2}]"),
                analytics());
    }

    @Test
    public void anyNonZeroDailyPuzzleFlagLogsDailyPuzzleEvents() {
        handler.Init("u1");
        // Both 2 and -1 count as a daily puzzle. Any non-zero flag switches the level events to
        // dailypuzzle_start and dailypuzzle_end and sets leveltype to daily_puzzle.
        handler.LogLevelBegin("7", 2);
        handler.LogLevelEnd("7", -1);
        handler.LogSpendIAP("coins", "hint", 10, 7, 3);

        assertEquals(Arrays.asList(
                "setUserId u1",
                "logEvent dailypuzzle_start Bundle[{level_name=7}]",
                "logEvent dailypuzzle_end Bundle[{success=YES, level_name=7}]",
                "logEvent spend_virtual_currency_2 Bundle[{leveltype=daily_puzzle, method=hint, name=coins, count=10, level=7}]",
                "logEvent spend_virtual_currency Bundle[{virtual_currency_name=coins, value=10}]"),
                analytics());
    }

    @Test
    public void eventsBeforeInitAreDroppedWithoutThrowing() {
        // Without Init nothing is logged, and the call must not throw.
        handler.LogLevelBegin("5", 0);

        assertEquals(new ArrayList<String>(), analytics());
    }
}
