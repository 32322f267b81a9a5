/*
 * Small working replacement for Firebase Messaging's message, which is not served: holds the
 * message's data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle mData;

    public RemoteMessage(Bundle data) {
        mData = data;
    }
}
