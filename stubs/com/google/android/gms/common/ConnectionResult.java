/*
 * Stand-in for Play services' ConnectionResult (the SDK is not part of this build): the result code
 * that GoogleApiAvailability answers.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
