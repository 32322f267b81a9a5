/*
 * Stand-in for Firebase Messaging's RemoteMessage (the SDK is not part of this build): a push
 * message, which nothing here reads.
 */
package com.google.firebase.messaging;

public class RemoteMessage {
}
