package com.lanvavan.nativeshare;

public class NativeShare
{
    /**
     * Each method forwards to the shared NativeShareManager and returns true only when a share
     * activity was started.
     */
    public boolean ShareMessage(String message, String URL)
    {
        boolean ret = NativeShareManager.GetInstance().ShareMessage(message, URL);
        return ret;
    }


    public boolean ShareTextMessage(String message, String URL)
    {
        boolean ret = NativeShareManager.GetInstance().ShareTextMessage(message, URL);
        return ret;
    }

    public boolean ShareImage(String message, String URL, String fileName)
    {
        boolean ret = NativeShareManager.GetInstance().ShareImage(message, URL, fileName);
        return ret;
    }

    public boolean ShareEmail(String Subject, String EmailText)
    {
        boolean ret = NativeShareManager.GetInstance().ShareEmail(Subject, EmailText);
        return ret;
    }

    /**
     * Implemented in native code and not called from this class.
     */
    public static final native void OnNativeShareCallback(String elemntID, boolean shared);
}
