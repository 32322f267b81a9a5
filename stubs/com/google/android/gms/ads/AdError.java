/*
 * Stand-in for the Google Mobile Ads SDK's AdError (the SDK is not part of this build): an ad error
 * that holds a message.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * The SDK's AdError also carries a code and a domain; this keeps only the message.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
