/*
 * Checks AdsAdMobHandler against the shadowed ad and consent libraries. Each test starts a fresh
 * Cocos2dx activity, calls the handler and drains the main looper. It then compares the native
 * OnAdChangeEvent lines in GameNatives.CALLS, the dialogs shown, or the AdView children of the
 * content view. Init reports one event with code 1 per ad kind after the consent step, and play
 * calls report further codes in a fixed order.
 */
package com.lanvavan.AdsAdMob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentForm;
import com.lanvavan.example.GameNatives;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsAdMobHandlerTest {
    /**
     * The expected callbacks after Init: one load event per ad kind, banner first, then
     * interstitial, then reward video.
     */
    private static final List<String> LOADS = Arrays.asList("OnAdChangeEvent(Banner, 1)",
            "OnAdChangeEvent(Interstit, 1)", "OnAdChangeEvent(RewardVideo, 1)");

    private Activity activity;

    @Before
    public void setUp() {
        // CALLS is static, so it is emptied before each test.
        GameNatives.CALLS.clear();
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    @Test
    public void initAsksConsentThenLoadsEachAdOnce() {
        AdsAdMobHandler ads = new AdsAdMobHandler();
        assertTrue(ads.Init());
        idle();
        // The one dialog is the consent form that Init shows.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(LOADS, GameNatives.CALLS);
        // The form is accepted unless declineNextForm was called, and the acceptance is passed on
        // to AppLovin's privacy settings.
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    @Test
    public void declinedConsentStillLoadsAdsAndReachesThePartners() {
        // Makes the next consent form end declined; ads still load, and AppLovin is told there is
        // no consent.
        ConsentForm.declineNextForm();
        new AdsAdMobHandler().Init();
        idle();
        assertEquals(LOADS, GameNatives.CALLS);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
    }

    @Test
    public void initWithConsentAlreadyGivenStartsAdsOnce() {
        new AdsAdMobHandler().Init();
        idle();
        // The second Init meets consent already given and must still report each ad loaded exactly
        // once, not twice.
        GameNatives.CALLS.clear();
        new AdsAdMobHandler().Init();
        idle();
        assertEquals(LOADS, GameNatives.CALLS);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerIsShownAtTheBottomOnceAndHidden() {
        AdsAdMobHandler ads = new AdsAdMobHandler();
        // Before Init no banner exists, so show and hide add nothing.
        assertFalse(ads.isAvailableBanner());
        ads.showBanner();
        ads.hideBanner();
        idle();
        assertTrue(banners().isEmpty());

        ads.Init();
        idle();
        assertTrue(ads.isAvailableBanner());
        ads.showBanner();
        // Two shows in a row must still leave a single AdView in the content.
        ads.showBanner();
        idle();
        List<View> banners = banners();
        assertEquals(1, banners.size());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banners.get(0).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(100, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);

        ads.hideBanner();
        idle();
        assertTrue(banners().isEmpty());
        ads.showBanner();
        // destroy also removes a banner that was shown just before it.
        ads.destroy();
        idle();
        assertTrue(banners().isEmpty());
    }

    @Test
    public void interstitialPlaysOnceUntilRequestedAgain() {
        AdsAdMobHandler ads = startedAds();
        ads.PlayInterstitial();
        idle();
        // Playing the loaded interstitial reports 3 and then 4.
        assertEquals(Arrays.asList("OnAdChangeEvent(Interstit, 3)", "OnAdChangeEvent(Interstit, 4)"),
                GameNatives.CALLS);
        GameNatives.CALLS.clear();
        ads.PlayInterstitial();
        idle();
        ads.RequestInterstitialAds();
        idle();
        // A second play with nothing reloaded reports 2; only RequestInterstitialAds brings a new
        // load, reported as 1.
        assertEquals(Arrays.asList("OnAdChangeEvent(Interstit, 2)", "OnAdChangeEvent(Interstit, 1)"),
                GameNatives.CALLS);
    }

    @Test
    public void rewardAdPlaysRewardsAndIsThenGone() {
        AdsAdMobHandler ads = startedAds();
        ads.PlayRewardAd();
        idle();
        ads.PlayRewardAd();
        idle();
        // The four codes must arrive in exactly this order over the two plays; nothing is reloaded
        // between the plays.
        assertEquals(Arrays.asList("OnAdChangeEvent(RewardVideo, 3)", "OnAdChangeEvent(RewardVideo, 5)",
                "OnAdChangeEvent(RewardVideo, 4)", "OnAdChangeEvent(RewardVideo, 2)"), GameNatives.CALLS);
    }

    @Test
    public void privacyOptionsFormIsShownOnlyAfterConsentUpdate() {
        AdsAdMobHandler ads = new AdsAdMobHandler();
        // Before Init the privacy options are not available, and asking for the form shows no
        // dialog.
        assertFalse(ads.isPrivacyOptionsAvailable());
        ads.showPrivacyOptionsForm();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        ads.Init();
        idle();
        assertTrue(ads.isPrivacyOptionsAvailable());
        Dialog consentForm = ShadowDialog.getLatestDialog();
        ads.showPrivacyOptionsForm();
        // A new dialog must appear, not the consent form that Init left as the latest.
        assertNotSame(consentForm, ShadowDialog.getLatestDialog());
    }

    /**
     * Returns a handler past Init with its load events cleared, so a test sees only its own
     * callbacks.
     */
    private AdsAdMobHandler startedAds() {
        AdsAdMobHandler ads = new AdsAdMobHandler();
        ads.Init();
        idle();
        GameNatives.CALLS.clear();
        return ads;
    }

    /**
     * Collects the AdView children of the activity's content view, where the handler places
     * banners.
     */
    private List<View> banners() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                banners.add(content.getChildAt(i));
            }
        }
        return banners;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
