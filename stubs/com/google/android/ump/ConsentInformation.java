/*
 * Stand-in for Google's User Messaging Platform ConsentInformation (the SDK is not part of this
 * build): the app's consent state, kept in its SharedPreferences. An info update always succeeds
 * (posted to the main thread); after it the privacy options are required. Ads can be requested once
 * the user has answered the consent form. The answer is also kept where consent forms keep it for
 * ad SDKs, as IAB TCF keys in the app's default SharedPreferences: GDPR applies, and either every
 * purpose is consented to or none is.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentInformation {
    private static final String KEY_INFO_UPDATED = "info_updated";
    private static final String KEY_ANSWERED = "answered";

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /**
     * The UMP SDK's enum also has NOT_REQUIRED; this one never reports it.
     */
    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, REQUIRED
    }

    private final SharedPreferences prefs;
    private final SharedPreferences tcfPrefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
        tcfPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * params and activity are ignored, so debug or under-age settings change nothing here.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            final OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                prefs.edit().putBoolean(KEY_INFO_UPDATED, true).apply();
                successListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    public boolean canRequestAds() {
        return prefs.getBoolean(KEY_ANSWERED, false);
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (prefs.getBoolean(KEY_INFO_UPDATED, false)) {
            return PrivacyOptionsRequirementStatus.REQUIRED;
        }
        return PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    void recordAnswer(boolean consented) {
        prefs.edit().putBoolean(KEY_ANSWERED, true).apply();
        tcfPrefs.edit().putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", consented ? "11111111111" : "00000000000").apply();
    }
}
