/*
 * Connects a Cocos2d-x game to Google Mobile Ads. Init runs the User Messaging Platform consent
 * flow on the UI thread. StartRequestingAds then initializes the SDK once, passes the user's
 * answer to the mediation partner SDKs, and starts loading a banner, an interstitial and a
 * rewarded ad. The game then shows or hides the banner and plays the full-screen ads through the
 * public methods, which post their work to the UI thread of the activity from
 * Cocos2dxActivity.getContext(). Loaded ads live in instance fields that are cleared once used,
 * and every load, show, dismiss or reward outcome is reported back through the native
 * OnAdChangeEvent call.
 */
package com.lanvavan.AdsAdMob;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewManager;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.GDPR;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Init must run before the other methods. Until the SDK init callback has built adView, the banner
 * methods log an error and return, and the Play methods report code 2 because nothing is loaded.
 */
public class AdsAdMobHandler
{
    private static final String TAG = "SSKAndroidMoPub";
    /**
     * This field is static, so all instances share it. Only the banner listener's load and failure
     * callbacks write it, and isAvailableBanner reads it.
     */
    private static boolean bBannerAvailable = false;
    private static AdsAdMobHandler mInstance = null;
    /**
     * The banner, interstitial and rewarded loads below use these ad unit IDs. This class assigns
     * them only here.
     */
    private static String strBannerAdId = "YOUR_BANNER_AD_UNIT_ID";
    private static String strInterstitAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String strRewardAdId = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * This is created in the SDK init callback and stays null until then, which is why each banner
     * method checks it first.
     */
    private AdView adView;
    /**
     * This is set when a rewarded ad loads and cleared on load failure or dismissal, so non-null
     * means an ad is ready to show.
     */
    private RewardedAd mRewardedAd;
    private ConsentInformation consentInformation;
    /**
     * This is set when an interstitial loads and cleared on load failure or as soon as the ad is
     * shown, so each loaded ad plays at most once.
     */
    private InterstitialAd mInterstitialAd = null;
    /**
     * This latch makes SDK initialization and the first ad requests happen once, even though Init
     * can reach StartRequestingAds from two paths.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Init returns true at once, and consent and ad loading carry on asynchronously on the UI
     * thread. A second call only repeats the consent request, because StartRequestingAds is
     * already latched.
     */
    public boolean Init()
    {
        Log.d("SSK", "In AdsAdMobHandler Init() method");
        mInstance = this;
        Activity adWatchActivity = (Activity) Cocos2dxActivity.getContext();

        // The UMP consent request and form display run on the UI thread, so the whole flow is
        // posted there.
        adWatchActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final Activity myActivity = (Activity) Cocos2dxActivity.getContext();
                ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                        .build();
                // The result is kept in the field so canRequestAds can be checked after the
                // asynchronous update has been started.
                consentInformation = UserMessagingPlatform.getConsentInformation(myActivity);
                consentInformation.requestConsentInfoUpdate(
                        myActivity,
                        params,
                        new ConsentInformation.OnConsentInfoUpdateSuccessListener()
                        {
                            @Override
                            public void onConsentInfoUpdateSuccess()
                            {
                                // UMP shows the form only when one is needed, and the dismissed
                                // callback fires either way. Ads therefore start after the form
                                // closes, or right away when no form is required.
                                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                        (Activity) Cocos2dxActivity.getContext(),
                                        new ConsentForm.OnConsentFormDismissedListener()
                                        {
                                            @Override
                                            public void onConsentFormDismissed(FormError formError)
                                            {
                                                // A form error is only logged, and
                                                // StartRequestingAds is still called afterwards.
                                                if (formError != null)
                                                {
                                                    Log.w("SSKLOG", String.format("%s: %s",
                                                            formError.getErrorCode(),
                                                            formError.getMessage()));
                                                }
                                                Log.d("SSK", "In AdsMoPubHandler Init() method loc 1 calling StartRequestingAds ");
                                                StartRequestingAds();
                                            }
                                        });
                            }
                        },
                        new ConsentInformation.OnConsentInfoUpdateFailureListener()
                        {
                            @Override
                            public void onConsentInfoUpdateFailure(FormError formError)
                            {
                                // A failed update is only logged here. Ads start on this path only
                                // if the canRequestAds check below passes.
                                Log.w("SSKLOG", String.format("%s: %s",
                                        formError.getErrorCode(), formError.getMessage()));
                            }
                        });

                // This is checked right after the update is started, not in its callback, so
                // consent stored earlier lets ads start without waiting. When this and the
                // dismissed callback both call StartRequestingAds, the latch keeps only the first
                // call.
                if (consentInformation.canRequestAds())
                {
                    Log.d("SSK", "In AdsMoPubHandler Init() method loc 2 calling StartRequestingAds ");
                    StartRequestingAds();
                }
            }
        });

        return true;
    }

    private void StartRequestingAds() {
        Log.d("SSK", "In AdsMoPubHandler StartRequestingAds() method ");
        // getAndSet returns the old value. The first caller sees false and continues, and every
        // later caller sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        Log.d("SSK", "In AdsMoPubHandler StartRequestingAds() method starting to init the ads");
        Context adWatchContext = Cocos2dxActivity.getContext();

        // Initialization is asynchronous. Everything that needs the SDK ready, including creating
        // the AdView and the first requests, waits for this callback.
        MobileAds.initialize(adWatchContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // This loop logs each mediation adapter's description and its initialization
                // latency.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(
                            "SSK",
                            String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d",
                                    adapterClass, status.getDescription(), status.getLatency()));
                }

                // pass the consent state on to the mediation partner sdks
                Context adWatchContext = Cocos2dxActivity.getContext();
                // Chartboost always gets the NON_BEHAVIORAL setting, whatever the user answered.
                Chartboost.addDataUseConsent(adWatchContext, new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));

                // The user's answer, as the consent form keeps it for ad SDKs (IAB TCF): where
                // GDPR applies, consent means purpose 1 (store or access information on a device).
                SharedPreferences tcf = PreferenceManager.getDefaultSharedPreferences(adWatchContext);
                // The flag is true when gdprApplies is not 1, which includes a missing key because
                // the default is 0, or when the purpose string starts with 1. For example,
                // gdprApplies 1 with purposes "0111" gives false, and with "1011" gives true.
                boolean hasUserConsent = tcf.getInt("IABTCF_gdprApplies", 0) != 1
                        || tcf.getString("IABTCF_PurposeConsents", "").startsWith("1");
                // The same flag goes to AppLovin, ironSource, Unity metadata and Vungle. The age
                // restriction and CCPA values are fixed and do not come from the form.
                AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, adWatchContext);
                AppLovinPrivacySettings.setIsAgeRestrictedUser(false, adWatchContext);
                IronSource.setConsent(hasUserConsent);
                final MetaData metaData = new MetaData(adWatchContext);
                metaData.set("gdpr.consent", hasUserConsent);
                // The Unity metadata entry takes effect only once it is committed.
                metaData.commit();
                VunglePrivacySettings.setGDPRStatus(hasUserConsent, "1.0.0");
                VunglePrivacySettings.setCCPAStatus(true);

                // The AdView is built only here, so the banner methods do nothing useful until the
                // SDK has initialized.
                adView = new AdView(adWatchContext);
                adView.setAdSize( AdSize.BANNER);
                adView.setAdUnitId(strBannerAdId);
                // The load is queued on the UI thread and the listener is attached right after.
                // bBannerAvailable stays false until onAdLoaded fires.
                RequestBannerAds();
                setBannerListner();

                // The full-screen ads are preloaded now so that PlayInterstitial and PlayRewardAd
                // find them ready.
                RequestInterstitialAds();
                RequestRewardAds();
            }
        });
    }

    /**
     * showBanner adds the banner to the activity window at the bottom, full width and 50 dp tall,
     * which matches the BANNER size.
     */
    public void showBanner()
    {
        if (adView == null)
        {
            Log.e("SSK", "In showBanner mopub view is null !!!");
            return;
        }

        Log.d("SSK", "In AdsMoPubHandler showBanner() method ");
        final Activity appActivity = (Activity) Cocos2dxActivity.getContext();
        appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A view can have only one parent, and adding one that already has a parent
                // throws. Detaching it first means calling showBanner twice moves the banner
                // instead of failing.
                if (adView.getParent() != null)
                {
                    ((ViewManager) adView.getParent()).removeView(adView);
                }
                // The height comes from convertDpToPx. On a display with density 2.0, 50 dp
                // becomes 100 px.
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        convertDpToPx(appActivity, 50));
                adParams.gravity = Gravity.BOTTOM;
                appActivity.getWindow().addContentView(adView, adParams);
            }
        });
    }

    /**
     * hideBanner only removes the view from its parent. The AdView keeps its loaded ad, and
     * showBanner can attach it again.
     */
    public void hideBanner()
    {
        if (adView == null)
        {
            Log.e("SSK", "In hideBanner mopub view is null !!!");
            return;
        }
        Log.d("SSK", "In AdsMoPubHandler hideBanner() method ");
        Activity appActivity = (Activity) Cocos2dxActivity.getContext();
        appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (adView.getParent() != null)
                {
                    ((ViewManager) adView.getParent()).removeView(adView);
                }
            }
        });
    }

    /**
     * This returns false before the SDK init callback has run, and after that the result of the
     * last banner load or refresh.
     */
    public boolean isAvailableBanner()
    {
        if (adView == null)
        {
            Log.e("SSK", "In isAvailableBanner mopub view is null !!!");
            return false;
        }
        return bBannerAvailable;
    }

    /**
     * The status is read fresh from UMP instead of the field set in Init. Any status other than
     * REQUIRED, such as one not yet determined, returns false.
     */
    public boolean isPrivacyOptionsAvailable(){
        Log.d("SSK", "In isPrivacyOptionsAvailable method");
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(
                (Activity) Cocos2dxActivity.getContext());
        if(consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED){
            Log.d("SSK", "In isPrivacyOptionsAvailable method Privacy Options available");
            return true;
        }
        Log.d("SSK", "In isPrivacyOptionsAvailable method Privacy Options not available");

        return false;
    }

    /**
     * The privacy options form is shown on the UI thread only when UMP reports it as required;
     * otherwise the call only logs.
     */
    public void showPrivacyOptionsForm(){
        Log.d("SSK", "In showPrivacyOptionsForm method");
        final Activity appActivity = (Activity) Cocos2dxActivity.getContext();
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(
                appActivity);
        if(consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED){
            Log.d("SSK", "In showPrivacyOptionsForm method showing privacy options form");
            appActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            UserMessagingPlatform.showPrivacyOptionsForm(
                                    (Activity) Cocos2dxActivity.getContext(),
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // formError is null when the form was dismissed without error
                                            if (formError != null) {
                                                Log.d("SSK", "In showPrivacyOptionsForm method Privacy Options form error " + formError.getMessage());
                                            }
                                        }
                                    });
                        }
                    });
        }else
            Log.d("SSK", "In showPrivacyOptionsForm method Privacy Options form not available");
    }


    /**
     * destroy only detaches the banner. Loaded interstitial and rewarded ads stay in their fields,
     * and the AdView is kept.
     */
    public void destroy()
    {
        if (adView != null)
        {
            hideBanner();
        }
    }

    /**
     * This listener maps banner load results to bBannerAvailable and native events with codes 1
     * and 2. The opened, clicked and closed callbacks do nothing.
     */
    public void setBannerListner()
    {
        if (adView == null)
        {
            Log.e("SSK", "In setBannerListner mopub view is null !!!");
            return;
        }
        else
        {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("SSK", "In AdsMoPubHandler onBannerLoaded() method ");
                    // bBannerAvailable stays true until a later load or refresh fails.
                    bBannerAvailable = true;
                    OnAdChangeEvent("Banner", "1");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    bBannerAvailable = false;
                    OnAdChangeEvent("Banner", "2");
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        }
    }


    /**
     * applyDimension multiplies dp by the display density, and the int cast truncates. For
     * example, 50 dp at density 1.33 gives 66.5 and returns 66.
     */
    private int convertDpToPx(Context context, int dp)
    {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Cocos2dxActivity.getContext().getResources().getDisplayMetrics());
        return px;
    }


    /**
     * This is implemented in native code through JNI, and every ad outcome goes through it. The ad
     * name is Banner, Interstit or RewardVideo, and the code is 1 for loaded, 2 for a failed load
     * or nothing ready to show, 3 for shown, 4 for a failed show or a dismissal, and 5 for a
     * reward earned.
     */
    public static native void OnAdChangeEvent(final String adName, final String eventCode);


    /**
     * This requests a new ad into the existing AdView, and the listener set by setBannerListner
     * receives the result and updates bBannerAvailable.
     */
    public void RequestBannerAds()
    {
        if (adView == null)
        {
            Log.e("SSK", "In RequestBannerAds mopub view is null !!!");
            return;
        }
        Log.d("SSK", "In AdsAdMobHandler RequestBannerAds() method");
        final Activity appActivity = (Activity) Cocos2dxActivity.getContext();
        appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        });
    }


    /**
     * Each call starts a fresh load. On success the new ad replaces whatever mInterstitialAd held,
     * and its show callbacks are attached before the native side receives code 1.
     */
    public void RequestInterstitialAds()
    {
        Log.d("SSK", "In AdsAdMobHandler RequestInterstitialAds() method");
        Activity appActivity = (Activity) Cocos2dxActivity.getContext();
        appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Context adWatchContext = Cocos2dxActivity.getContext();

                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(adWatchContext, strInterstitAdId, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                Log.d("SSK", "In AdsMoPubHandler onInterstitialLoaded() method ");
                                setInterstitialListner();
                                OnAdChangeEvent("Interstit", "1");
                            }

                            // A failure clears any earlier ad, so PlayInterstitial reports code 2
                            // until a later load succeeds.
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                mInterstitialAd = null;
                                // The message text only changes the log line; code 2 is sent in
                                // both branches.
                                if (loadAdError.getMessage().length() > 0)
                                {
                                    Log.d("SSK", "In AdsMoPubHandler onInterstitialFailed() method errorcode = "
                                            + loadAdError.getMessage());
                                }
                                else
                                {
                                    Log.d("SSK", "In AdsMoPubHandler onInterstitialFailed() method ");
                                }
                                OnAdChangeEvent("Interstit", "2");
                            }
                        });

            }
        });
    }

    /**
     * This attaches show and dismiss handlers to the current interstitial. It does nothing when no
     * interstitial is loaded.
     */
    public void setInterstitialListner()
    {
        if (mInterstitialAd != null){
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                // A failure to show and a dismissal both send code 4, so the native side gets the
                // same signal in either case.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    OnAdChangeEvent("Interstit", "4");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The field is cleared as soon as the ad appears, so a second PlayInterstitial
                    // call reports code 2 instead of showing it again. A new
                    // RequestInterstitialAds call is needed before the next show.
                    mInterstitialAd = null;
                    OnAdChangeEvent("Interstit", "3");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    OnAdChangeEvent("Interstit", "4");
                }
            });
        }
    }

    /**
     * This shows the loaded interstitial if there is one and otherwise reports code 2. Both the
     * check and the show run on the UI thread.
     */
    public void PlayInterstitial()
    {
        Log.d("SSK", "In AdsAdMobHandler PlayInterstitial() method");
        Activity appActivity = (Activity) Cocos2dxActivity.getContext();
        appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Activity appActivity = (Activity) Cocos2dxActivity.getContext();
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(appActivity);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    OnAdChangeEvent("Interstit", "2");
                }
            }
        });
    }

    /**
     * This works like RequestInterstitialAds for the rewarded ad. Success stores the ad, attaches
     * its callbacks and sends code 1; failure clears the field and sends code 2.
     */
    public void RequestRewardAds()
    {
        Log.d("SSK", "In AdsAdMobHandler RequestRewardAds() method");
        Activity appActivity = (Activity) Cocos2dxActivity.getContext();
        appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Context adWatchContext = Cocos2dxActivity.getContext();

                AdRequest adRequest = new AdRequest.Builder().build();

                RewardedAd.load(adWatchContext, strRewardAdId,
                        adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error.
                                mRewardedAd = null;
                                if (loadAdError.getMessage().length() > 0)
                                {
                                    Log.d("SSK", "In AdsMoPubHandler onRewardedVideoLoadFailure() method errorcode = "
                                            + loadAdError.getMessage());
                                }
                                else
                                {
                                    Log.d("SSK", "In AdsMoPubHandler onRewardedVideoLoadFailure() method ");
                                }
                                OnAdChangeEvent("RewardVideo", "2");
                            }

                            @Override
                            public void onAdLoaded(RewardedAd rewardedAd) {
                                mRewardedAd = rewardedAd;
                                Log.d("SSK", "In AdsMoPubHandler onRewardedVideoLoadSuccess() method");
                                setRewardAdListner();
                                OnAdChangeEvent("RewardVideo", "1");
                            }
                        });
            }
        });
    }

    /**
     * Call this only after mRewardedAd has been set, as onAdLoaded does. Unlike the interstitial,
     * the rewarded ad is kept while it shows and is cleared only when it is dismissed.
     */
    public void setRewardAdListner()
    {
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                OnAdChangeEvent("RewardVideo", "3");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                OnAdChangeEvent("RewardVideo", "4");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad was dismissed.");
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                mRewardedAd = null;
                OnAdChangeEvent("RewardVideo", "4");
            }
        });
    }

    /**
     * This shows the rewarded ad if one is loaded and otherwise sends code 2. The earn callback
     * sends code 5 for the reward, separately from the code 4 sent on dismissal.
     */
    public void PlayRewardAd()
    {
        Log.d("SSK", "In AdsAdMobHandler PlayRewardAd() method");
        Activity appActivity = (Activity) Cocos2dxActivity.getContext();
        appActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Activity appActivity = (Activity) Cocos2dxActivity.getContext();
                if (mRewardedAd != null) {
                    mRewardedAd.show(appActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            Log.d("SSK", "In AdsMoPubHandler onRewardedVideoCompleted() method");
                            OnAdChangeEvent("RewardVideo", "5");
                        }
                    });
                } else {
                    Log.d(TAG, "The rewarded ad wasn't ready yet.");
                    OnAdChangeEvent("RewardVideo", "2");
                }
            }
        });
    }

}
