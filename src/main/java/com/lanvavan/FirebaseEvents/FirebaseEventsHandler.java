/*
 * Forwards game analytics events to Firebase Analytics. Each public method builds a parameter
 * Bundle and logs it under a fixed or caller-supplied event name. Every call fetches the Cocos2d-x
 * activity and hands its work to runOnUiThread, so the shared analytics instance is created, read
 * and used only on the UI thread. Init must run first, because it creates that instance inside its
 * own posted task. Any logging task that runs before then finds the field null and drops its event
 * without error.
 */
package com.lanvavan.FirebaseEvents;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FirebaseEventsHandler {

    private static final String TAG = "SSKFirebaseEventsHandler";

    /**
     * Null until Init's UI-thread task assigns it; each logging task checks it and skips its event
     * while it is null, so nothing fails before Init.
     */
    private FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Returns true at once, before the posted task has obtained the analytics instance, so the
     * result does not report whether setup worked; the user id is set in that same task.
     */
    public boolean Init(final String strSSKUserid)
    { 
        Log.d("SSK", "In FirebaseEventsHandler Init() method");

        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activityContext1 = (Activity)Cocos2dxActivity.getContext();

                // The instance is obtained and stored on the UI thread, the same thread on which
                // every logging task reads the field.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityContext1);
                if(mFirebaseAnalytics != null)
                    mFirebaseAnalytics.setUserId(strSSKUserid);
            }
        });

        return true;
    }

    public void destroy() {

    }

    /**
     * Reports the current screen under the given name with a null class override, passing the
     * activity looked up inside the task.
     */
    public void LogScreenName(final String strfinScreenName){
        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Activity activityContext1 = (Activity) Cocos2dxActivity.getContext();
                if (mFirebaseAnalytics != null)
                    mFirebaseAnalytics.setCurrentScreen(activityContext1, strfinScreenName, null);
            }
        });
    }


    /**
     * Logs login_start with the login method and the internet string, both passed through
     * unchanged as string parameters.
     */
    public void LogBeforeLogin(final String strLoginMethod, final String strInternet){

            Activity activityContext = (Activity) Cocos2dxActivity.getContext();

            activityContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFirebaseAnalytics != null) {
                        Bundle b = new Bundle();
                        b.putString("method", strLoginMethod);
                        b.putString("internet", strInternet);
                        mFirebaseAnalytics.logEvent("login_start", b);
                    }
                }
            });
    }

    public void LogLoginSuccess(final String strLoginMethod){

        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    Bundle b = new Bundle();
                    b.putString("method", strLoginMethod);
                    mFirebaseAnalytics.logEvent("login_success", b);
                }
            }
        });
    }

    public void LogLoginFailed(final String strLoginMethod){
        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    Bundle b = new Bundle();
                    b.putString("method", strLoginMethod);
                    mFirebaseAnalytics.logEvent("login_failed", b);
                }
            }
        });
    }

    /**
     * Logs login_changed with the previous and current login kinds and their ids as four separate
     * string parameters.
     */
    public void LogLoginChanged(final String strLoginPrev, final String strPrevID, final String strLoginCurr, final String strCurrID){

        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    Bundle b = new Bundle();
                    b.putString("loginprev", strLoginPrev);
                    b.putString("loginprevid", strPrevID);
                    b.putString("logincurr", strLoginCurr);
                    b.putString("logincurrid", strCurrID);
                    mFirebaseAnalytics.logEvent("login_changed", b);
                }
            }
        });
    }

    /**
     * Logs tutorial_begin with an empty Bundle, so the event carries no custom parameters;
     * LogTutorialEnd pairs with it under tutorial_complete.
     */
    public void LogTutorialBegin(){

        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    Bundle b = new Bundle();
                    mFirebaseAnalytics.logEvent("tutorial_begin", b);
                }
            }
        });
    }

    public void LogTutorialEnd(){

        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    Bundle b = new Bundle();
                    mFirebaseAnalytics.logEvent("tutorial_complete", b);
                }
            }
        });

    }

    /**
     * Any non-zero nIsDailyPuzzle, not only 1, selects dailypuzzle_start instead of level_start;
     * e.g. ("3-2", 0) logs level_start with level_name=3-2, while ("3-2", -1) logs
     * dailypuzzle_start.
     */
    public void LogLevelBegin(final String strchildlevel,final int nIsDailyPuzzle){

        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    Bundle b = new Bundle();
                    b.putString("level_name",strchildlevel);
                    String strval = "level_start";
                    if(nIsDailyPuzzle != 0 ){
                        strval = "dailypuzzle_start";
                    }
                    mFirebaseAnalytics.logEvent(strval, b);

                }
            }
        });
    }

    public void LogLevelEnd(final String strchildlevel,final int nIsDailyPuzzle){

        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    Bundle b = new Bundle();
                    b.putString("level_name",strchildlevel);
                    // success is the fixed string YES, so this event carries no failure case.
                    b.putString("success","YES");
                    String strval = "level_end";
                    if(nIsDailyPuzzle != 0 ){
                        strval = "dailypuzzle_end";
                    }
                    mFirebaseAnalytics.logEvent(strval, b);

                }
            }
        });
    }


    /**
     * Logs two events per call from the same values: a custom earn_virtual_currency_2 with name,
     * method and count, then earn_virtual_currency with the virtual_currency_name and value keys.
     * E.g. ("coins", "reward", 50, p) logs {name=coins, method=reward, count=50} and
     * {virtual_currency_name=coins, value=50}.
     */
    public void LogEarnedIAP(final String strIAPName, final String strMethod, final int nCount,final int nPurchase){

        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {

                    Bundle b = new Bundle();
                    b.putString("name", strIAPName);
                    b.putString("method", strMethod);
                    b.putInt("count", nCount);
                    mFirebaseAnalytics.logEvent("earn_virtual_currency_2", b);

                    Bundle b1 = new Bundle();
                    b1.putString("virtual_currency_name", strIAPName);
                    b1.putInt("value", nCount);
                    mFirebaseAnalytics.logEvent("earn_virtual_currency", b1);
                }
            }
        });
    }

    /**
     * Mirrors LogEarnedIAP with two events, adding the level number and level type only to the
     * custom spend_virtual_currency_2 event.
     */
    public void LogSpendIAP(final String strIAPName, final String strMethod, final int nCount, final int nLevel, final int DailyPuzzle){

        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {
                    // Zero means a normal level and any other value a daily puzzle, e.g. 0 gives
                    // normal_level while 1 or 2 give daily_puzzle.
                    final String strLevelType = DailyPuzzle == 0? "normal_level" : "daily_puzzle";

                    Bundle b = new Bundle();
                    b.putString("name", strIAPName);
                    b.putString("method", strMethod);
                    b.putInt("count", nCount);
                    b.putInt("level",nLevel);
                    b.putString("leveltype", strLevelType);
                    mFirebaseAnalytics.logEvent("spend_virtual_currency_2", b);

                    Bundle b1 = new Bundle();
                    b1.putString("virtual_currency_name", strIAPName);
                    b1.putInt("value", nCount);
                    mFirebaseAnalytics.logEvent("spend_virtual_currency", b1);

                }
            }
        });
    }


    /**
     * Sends the event under the caller's name with two entries, a string parameter1 and an int
     * parameter2.
     */
    public void LogEventOneParam(final String strEventName, final String strParam1, final int nParam2)
    {
        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {

                    Bundle b = new Bundle();
                    b.putString("parameter1", strParam1);
                    b.putInt("parameter2", nParam2);

                    mFirebaseAnalytics.logEvent(strEventName, b);
                }
            }
        });
    }

    /**
     * Same pattern with four fixed keys, parameter1 and parameter2 as strings and parameter3 and
     * parameter4 as ints.
     */
    public void LogEventTwoParam(final String strEventName, final String strParam1, final String strParam2, final int nParam3, final int nParam4)
    {
        Activity activityContext = (Activity)Cocos2dxActivity.getContext();

        activityContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFirebaseAnalytics != null) {

                    Bundle b = new Bundle();
                    b.putString("parameter1", strParam1);
                    b.putString("parameter2", strParam2);
                    b.putInt("parameter3", nParam3);
                    b.putInt("parameter4", nParam4);

                    mFirebaseAnalytics.logEvent(strEventName, b);
                }
            }
        });
    }
}
