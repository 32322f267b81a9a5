/*
 * Receives Firebase push messages and only logs that one arrived; the message content is never
 * read or shown.
 */
package com.lanvavan.Notifications;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class SSKGcmListenerService extends FirebaseMessagingService {

    private static final String TAG = "SSKGcmListenerService";

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        Log.d(TAG, "In SSKGcmListenerService onMessageReceived method ");
    }

}
