/*
 * Builds Android share intents and launches them from the current Cocos2d-x activity, always with
 * request code INTENT_NATIVE_SHARE. The four kinds are plain text through a chooser, SMS, an image
 * through FileProvider, and email. Each method wraps its work in do/while(false), so a break exits
 * early when no installed app can handle the intent. Exceptions are caught and logged, and each
 * method returns true only after startActivityForResult was called. One shared instance comes from
 * GetInstance and is created on first use.
 */
package com.lanvavan.nativeshare;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

class NativeShareManager
{
    private static NativeShareManager instance = null;
    /**
     * Request code passed to startActivityForResult, under which the activity's onActivityResult
     * receives results from any of these share screens.
     */
    public static int INTENT_NATIVE_SHARE       = 1002;

    private static final String TAG = "ssknativeshare";

    /**
     * Protected so that other code in this package obtains the instance through GetInstance
     * instead of constructing its own.
     */
    protected NativeShareManager(){}

    public static NativeShareManager GetInstance()
    {
        if(instance == null)
            instance = new NativeShareManager();

        return instance;
    }

    public boolean ShareMessage(String message, String URL )
    {
        boolean ret = false;
        try
        {
            do
            {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // trim drops the newline when URL is empty; for example, "Hi" plus "" gives
                // "Hi\n", which becomes "Hi".
                shareIntent.putExtra(Intent.EXTRA_TEXT, (message + "\n" + URL).trim());
                shareIntent.setType("text/plain");

                // With no app able to handle the intent, break skips the launch and ret stays
                // false.
                if ( shareIntent.resolveActivity( Cocos2dxHelper.getActivity().getPackageManager()) == null )
                {
                    Log.i (TAG, "NativeShare.ShareMessage : resolveActivity returned null");
                    break;
                }

                // createChooser shows the app picker every time rather than letting a default app
                // take the share.
                Cocos2dxHelper.getActivity().startActivityForResult(Intent.createChooser(shareIntent, "Send ..."), INTENT_NATIVE_SHARE);

                ret     = true;
            }while (false);
        }
        catch ( Exception e )
        {
            Log.e (TAG, "NativeShare.ShareMessage : " + e);
        }

        return ret;
    }


    public boolean ShareTextMessage(String message, String URL)
    {
        boolean ret = false;
        try
        {
            do
            {
                // smsto: with no number opens the messaging app with an empty recipient; the text
                // goes in its sms_body extra, and no chooser is used.
                Uri uri = Uri.parse("smsto:");
                Intent shareIntent = new Intent(Intent.ACTION_SENDTO, uri);
                shareIntent.putExtra("sms_body", (message + "\n" + URL).trim());

                if ( shareIntent.resolveActivity( Cocos2dxHelper.getActivity().getPackageManager()) == null )
                {
                    Log.i (TAG, "NativeShare.ShareMessage : resolveActivity returned null");
                    break;
                }

                Cocos2dxHelper.getActivity().startActivityForResult(shareIntent, INTENT_NATIVE_SHARE);

                ret     = true;
            }while (false);
        }
        catch ( Exception e )
        {
            Log.e (TAG, "NativeShare.ShareTextMessage : " + e);
        }

        return ret;
    }

    public boolean ShareImage(String message, String URL, String fileName)
    {
        boolean ret = false;
        try
        {
            do
            {
                Log.i (TAG, "In NativeShare.ShareImage : fileName " + fileName);
                Log.i (TAG, "In NativeShare.ShareImage : packageName " + Cocos2dxHelper.getActivity().getApplicationContext().getPackageName());

                File newFile = new File(fileName);
                // The authority is the package name plus ".provider.NativeShareProvider" and has
                // to match the provider declared for the app. getUriForFile throws for files
                // outside that provider's configured paths, and the catch then returns false.
                Uri uri = FileProvider.getUriForFile(Cocos2dxHelper.getActivity().getApplicationContext(), Cocos2dxHelper.getActivity().getApplicationContext().getPackageName() + ".provider.NativeShareProvider",newFile);
                Log.i (TAG, "NativeShare.ShareImage : fileName " + fileName);
                Log.i (TAG, "NativeShare.ShareImage : uri " + uri);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, (message + "\n" + URL).trim());
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                // Lets the receiving app read the content URI without any storage permission of
                // its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_USER, "NativeShare");

                if ( shareIntent.resolveActivity( Cocos2dxHelper.getActivity().getPackageManager()) == null )
                {
                    Log.i (TAG, "NativeShare.ShareImage : resolveActivity returned null");
                    break;
                }

                Cocos2dxHelper.getActivity().startActivityForResult(Intent.createChooser(shareIntent, "Send ..."), INTENT_NATIVE_SHARE);

                ret     = true;
            }while (false);
        }
        catch ( Exception e )
        {
            Log.e (TAG, "NativeShare.ShareImage : " + e);
        }

        return ret;
    }

    public boolean ShareEmail(String Subject, String EmailText)
    {
        boolean ret = false;
        try
        {
            do
            {
                Log.i (TAG, "In NativeShare.ShareEmail : Subject " + Subject);
                // A single empty address, so the mail app opens with no recipient filled in.
                String[] TO     = {""};
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setData(Uri.parse("mailto:"));
                // setType clears the mailto: data set just above, so matching apps are found by
                // the message/rfc822 type alone.
                shareIntent.setType("message/rfc822");
                shareIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, Subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, EmailText);

                if ( shareIntent.resolveActivity( Cocos2dxHelper.getActivity().getPackageManager()) == null )
                {
                    Log.i (TAG, "NativeShare.ShareEmail : resolveActivity returned null");
                    break;
                }

                Cocos2dxHelper.getActivity().startActivityForResult(Intent.createChooser(shareIntent, "Send mail ..."), INTENT_NATIVE_SHARE);

                ret     = true;
            }while (false);
        }
        catch ( Exception e )
        {
            Log.e (TAG, "NativeShare.ShareEmail : " + e);
        }

        return ret;
    }
}
