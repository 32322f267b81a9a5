/*
 * Stand-in for the Google Mobile Ads SDK's AdView (the SDK is not part of this build): a plain view
 * that draws a solid placeholder banner; its ad size and unit id are taken and not used. A load
 * always fills: it posts the listener's onAdLoaded() to the main thread, using the listener that
 * is set when the post runs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF607D8B);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws if the ad size or unit id is unset; this does not check.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
