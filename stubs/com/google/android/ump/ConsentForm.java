/*
 * Stand-in for Google's User Messaging Platform ConsentForm (the SDK is not part of this build):
 * the consent form is a plain dialog titled "Consent". Showing it posts, to the main thread, the
 * dialog's dismissal, the form's recording of the consent given, and then the listener with no
 * error.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private ConsentForm() {
    }

    static void show(Activity activity, final ConsentInformation consentInformation,
            final OnConsentFormDismissedListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("Consent");
        dialog.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                consentInformation.giveConsent();
                listener.onConsentFormDismissed(null);
            }
        });
    }
}
