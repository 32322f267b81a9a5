/*
 * Stand-in for Google's User Messaging Platform ConsentForm (the SDK is not part of this build):
 * the consent form is a plain dialog titled "Consent". Showing it posts, to the main thread, the
 * dialog's dismissal, the form's recording of the user's answer (consent, unless a test asked for
 * a refusal), and then the listener with no error.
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

    private static boolean declineNext = false;

    private ConsentForm() {
    }

    /** For tests only: the next form shown is answered "Do not consent". */
    public static void declineNextForm() {
        declineNext = true;
    }

    static void show(Activity activity, final ConsentInformation consentInformation,
            final OnConsentFormDismissedListener listener) {
        final boolean consented = !declineNext;
        declineNext = false;
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("Consent");
        dialog.show();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                consentInformation.recordAnswer(consented);
                listener.onConsentFormDismissed(null);
            }
        });
    }
}
