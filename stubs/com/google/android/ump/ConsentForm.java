/*
 * Stand-in for Google's User Messaging Platform ConsentForm (the SDK is not served here): the
 * consent form is a plain dialog titled "Consent". Showing it posts, to the main thread, the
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

    static void show(Activity activity, Runnable recordConsent,
            OnConsentFormDismissedListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("Consent");
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> {
            dialog.dismiss();
            recordConsent.run();
            listener.onConsentFormDismissed(null);
        });
    }
}
