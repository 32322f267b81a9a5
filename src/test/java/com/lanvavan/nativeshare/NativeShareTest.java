/*
 * Robolectric tests of NativeShare's four share calls against a fresh Cocos2dxActivity built for
 * each test. Each test registers one fake receiving activity for a single intent type, calls a
 * share method, checks the returned flag and then inspects the intent recorded on that activity's
 * shadow. started() pops that recorded launch, checks the request code and, for chooser launches,
 * unwraps the inner share intent. The last test registers nothing and expects every call to return
 * false with no launch.
 */
package com.lanvavan.nativeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NativeShareTest {
    /**
     * Expected prefix of the content URIs handed out for app files; the image test appends the
     * path under the files root, giving PROVIDER + "files/shot.png".
     */
    private static final String PROVIDER = "content://com.lanvavan.backend.provider.NativeShareProvider/";
    private final NativeShare share = new NativeShare();
    private Cocos2dxActivity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it is ready to start
        // other activities.
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // FileProvider caches its roots, but each test has its own data folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Registers a fake ShareActivity that answers the filter, so the share intent resolves to
     * something; without it the share calls find no handler, as the last test checks.
     */
    private void install(IntentFilter filter) {
        ComponentName app = new ComponentName("com.example.share", "com.example.share.ShareActivity");
        // DEFAULT is needed because implicit intents passed to startActivity only match filters
        // that declare this category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /**
     * Consumes the next recorded launch, so two calls in a row read two launches in the order they
     * were made.
     */
    private Intent started(boolean chooser) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 1002 is the request code every share call is expected to launch with.
        assertEquals(1002, started.requestCode);
        if (!chooser) {
            return started.intent;
        }
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // The chooser only wraps the real share intent, so callers assert on this inner intent.
        return started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void shareMessageStartsChooserWithTrimmedText() throws Exception {
        install(new IntentFilter(Intent.ACTION_SEND, "text/plain"));

        assertTrue(share.ShareMessage("msg", "url"));
        // Message and URL are joined by a newline; with an empty URL the next check expects the
        // message alone, with no trailing newline.
        assertEquals("msg\nurl", started(true).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.ShareMessage("msg", ""));
        assertEquals("msg", started(true).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTextMessageStartsSmsApp() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        // With the smsto scheme the text travels in sms_body and the intent goes straight to the
        // app, not through a chooser, hence started(false).
        filter.addDataScheme("smsto");
        install(filter);

        assertTrue(share.ShareTextMessage("msg", "url"));
        assertEquals("msg\nurl", started(false).getStringExtra("sms_body"));
    }

    @Test
    public void shareImageStartsChooserWithContentUriOfAppFile() throws Exception {
        install(new IntentFilter(Intent.ACTION_SEND, "image/*"));
        // The file is never created; the test expects true anyway, so only its path under
        // getFilesDir matters.
        File file = new File(activity.getFilesDir(), "shot.png");

        assertTrue(share.ShareImage("msg", "url", file.getPath()));
        Intent sent = started(true);
        assertEquals("msg\nurl", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(PROVIDER + "files/shot.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // The read grant lets the receiving app open the content URI it is given.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A path under the external files dir is refused: false, and nothing is launched.
        assertFalse(share.ShareImage("m", "u", new File(activity.getExternalFilesDir(null), "shot.png").getPath()));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void shareEmailStartsChooserForMail() throws Exception {
        // message/rfc822 is the type the email share is expected to send, so only a mail-capable
        // activity is registered.
        install(new IntentFilter(Intent.ACTION_SEND, "message/rfc822"));

        assertTrue(share.ShareEmail("Subject", "Text"));
        Intent sent = started(true);
        assertEquals("Subject", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAppToHandleItNothingIsShared() {
        // Nothing was installed in this test, so no intent resolves and each call is expected to
        // return false.
        assertFalse(share.ShareMessage("m", "u"));
        assertFalse(share.ShareTextMessage("m", "u"));
        assertFalse(share.ShareImage("m", "u", new File(activity.getFilesDir(), "shot.png").getPath()));
        assertFalse(share.ShareEmail("s", "t"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
