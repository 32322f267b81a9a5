/*
 * Offers device helpers: a random id, the OS version string, a screen-size tablet test, and a
 * splash image shown over the game layout on devices older than Android N. The static
 * ShowSplashScreen stores the layout and image in static fields, and the instance method
 * RemoveSplashScreen later reads them. Removal therefore works from any instance, as long as
 * showing happened first.
 */
package com.lanvavan.General;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;

public class General {

    /**
     * Set only by ShowSplashScreen and cleared by the delayed removal task; both must be non-null
     * for RemoveSplashScreen to post anything.
     */
    private static ImageView mImageView = null;
    private static ResizeLayout mFrameLayout = null;

    /**
     * Each call returns a new random type 4 UUID, so repeated calls give different ids.
     */
    public String GetUUID() {
        return UUID.randomUUID().toString();
    }

    public String GetOSVersion() {
        return Build.VERSION.RELEASE;
    }


    public boolean IsDeviceTablet()
    {
        boolean bIsTablet = false;

        Log.e("GeneralUtil", "In IsDeviceTablet method");

        Context activityContext = Cocos2dxActivity.getContext();
        if(activityContext != null)
            Log.e("GeneralUtil", "In IsDeviceTablet method activityContext is valid");
        else
            Log.e("GeneralUtil", "In IsDeviceTablet method activityContext is not valid");
        Log.e("GeneralUtil", "Model = "+Build.MODEL +"  PRODUCT = "+Build.PRODUCT);

        DisplayMetrics dm = new DisplayMetrics();

        ((Activity)activityContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Inches come from pixels divided by densityDpi. E.g. 1200x1920 at 240 dpi gives 5 by 8
        // inches and a diagonal of about 9.43, while 1080x1920 at 480 dpi gives 2.25 by 4 inches
        // and a diagonal of about 4.59.
        double wInches = dm.widthPixels / (double)dm.densityDpi;
        double hInches = dm.heightPixels / (double)dm.densityDpi;
        double screenDiagonal = Math.sqrt(Math.pow(wInches,2) + Math.pow(hInches,2));
        // A screen diagonal of 7 inches or more counts as a tablet
        if (screenDiagonal >= 7.0)
            bIsTablet = true;
        Log.e("GeneralUtil", "wInches = "+wInches+"  hInches = "+hInches+"  screenDiagonal = "+screenDiagonal);
        if(bIsTablet)
            Log.e("GeneralUtil", "In IsDeviceTablet method we have a tablet device here");
        else
            Log.e("GeneralUtil", "In IsDeviceTablet method we do not have a tablet device here");

        return bIsTablet;
    }

    public static void ShowSplashScreen(int nResId,ResizeLayout frameLayout,Context appContext) {
        // On Android N and later nothing is added, and RemoveSplashScreen does nothing there
        // either.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mFrameLayout=frameLayout;
            mImageView = new ImageView(appContext);
            mImageView.setImageResource(nResId);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mFrameLayout.addView(mImageView);
        }
    }

    public void RemoveSplashScreen() {
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if(mImageView != null && mFrameLayout != null) {

                // Removal is posted to the main looper with a 10 ms delay, so it runs on the UI
                // thread even when called from another thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        // A second call made before this ran posted its own removal, which finds
                        // the fields already cleared.
                        if (mImageView == null || mFrameLayout == null) return;
                        mFrameLayout.removeView(mImageView);
                        mImageView.destroyDrawingCache();
                        // The fields are cleared after removal, so a later call finds nothing to
                        // remove and returns without posting.
                        mImageView = null;
                        mFrameLayout =  null;
                    }
                }, 10);

            }
        }
    }
}
