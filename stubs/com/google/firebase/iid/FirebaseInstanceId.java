/*
 * Small working replacement for Firebase Instance ID (the SDK is not part of this build): the
 * app's push token is made once at random and stays the same on later calls.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId sInstance = null;
    /**
     * A new token is made for each process, where the real token persists across launches.
     */
    private final String mToken = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public String getToken() {
        return mToken;
    }
}
