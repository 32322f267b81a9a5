/*
 * Stand-in for the Unity Ads SDK's MetaData (the SDK is not part of this build): the values it is
 * set and committed are taken and not used.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
