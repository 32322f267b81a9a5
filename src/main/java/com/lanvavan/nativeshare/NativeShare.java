/*
 * Forwards each share request to the single NativeShareManager instance and returns true when a
 * share screen was launched. OnNativeShareCallback is declared native, so its body lives in a
 * loaded native library rather than in Java.
 */
package com.lanvavan.nativeshare;

public class NativeShare
{
    public boolean ShareMessage(String message, String URL)
    {
        return NativeShareManager.GetInstance().ShareMessage(message, URL);
    }


    public boolean ShareTextMessage(String message, String URL)
    {
        return NativeShareManager.GetInstance().ShareTextMessage(message, URL);
    }

    public boolean ShareImage(String message, String URL, String fileName)
    {
        return NativeShareManager.GetInstance().ShareImage(message, URL, fileName);
    }

    public boolean ShareEmail(String Subject, String EmailText)
    {
        return NativeShareManager.GetInstance().ShareEmail(Subject, EmailText);
    }

    public static final native void OnNativeShareCallback(String elemntID, boolean shared);
}
