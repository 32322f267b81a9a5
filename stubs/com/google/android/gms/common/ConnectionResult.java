/*
 * Stand-in for Play services' ConnectionResult (Play services are not rebuilt): the result code
 * that GoogleApiAvailability answers.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
