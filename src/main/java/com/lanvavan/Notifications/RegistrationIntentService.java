/*
 * Fetches the Firebase registration token on the IntentService worker thread and announces it
 * inside the app through a local "registrationComplete" broadcast that carries the token in its
 * TOKEN extra.
 */
package com.lanvavan.Notifications;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays empty if fetching throws, so listeners get an empty TOKEN; the broadcast is sent
        // in both cases.
        String token = "";

        Intent registrationComplete = new Intent("registrationComplete");

        try {
            token = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "GCM Registration Token received");
        }
        catch (Exception e) {
            Log.e(TAG, "Failed to complete token refresh", e);
        }
        Log.d(TAG, "Sending the broadcast");
        registrationComplete.putExtra("TOKEN", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
