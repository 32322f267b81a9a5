/*
 * Stand-in for Google's User Messaging Platform entry point (the SDK is not part of this build):
 * hands out the app's consent information and shows the consent form, which is dismissed without
 * error and gives consent. When consent is already given no form is needed and the listener is
 * posted with no error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            final ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation consentInformation = getConsentInformation(activity);
        if (consentInformation.canRequestAds()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsentFormDismissed(null);
                }
            });
            return;
        }
        ConsentForm.show(activity, consentInformation, listener);
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentForm.show(activity, getConsentInformation(activity), listener);
    }
}
