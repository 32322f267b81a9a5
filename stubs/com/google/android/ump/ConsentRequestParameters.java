/*
 * Stand-in for Google's User Messaging Platform ConsentRequestParameters (the SDK is not part of
 * this build): empty consent request parameters, made with their Builder.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        /**
         * Unlike the UMP SDK's Builder, this one has no setters.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
