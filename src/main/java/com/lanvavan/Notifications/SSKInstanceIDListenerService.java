/*
 * When Firebase issues a new token, starts RegistrationIntentService, which fetches the token
 * itself and broadcasts it; the token passed to onNewToken is not used here.
 */
package com.lanvavan.Notifications;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class SSKInstanceIDListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        Log.d("SSK", "In SSKInstanceIDListenerService OnTokenRefresh method ");

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
