/*
 * Reports connectivity to native game code. Constructing an instance registers it as a receiver
 * for connectivity-change broadcasts on the application context, and each broadcast fires the
 * native callback and then logs the intent. Game code can poll the two query methods, which read
 * system services through the current Cocos2d-x activity. They return an empty string when there
 * is no activity, no service or no active network.
 */
package com.lanvavan.NetworkDetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

public class NetworkInfo extends BroadcastReceiver
{
	// native callback into game code on connectivity changes
	static native void OnConnectivityEventJniCallback();
	
	/**
	 * Registration happens in the constructor, so an activity must already exist when this object
	 * is built, and each new instance registers itself separately.
	 */
	public NetworkInfo()
	{
		// register for network changes callback
		Cocos2dxHelper.getActivity().getApplicationContext().registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}
	
	// network change callback
	public void onReceive(final Context context, final Intent intent)
	{	
		OnConnectivityEventJniCallback();
		
		debugIntent(intent, "testinginternet");		
	}
	
	private void debugIntent(final Intent intent, final String tag)
	{
		// Dumps the action, the component and every extra at verbose level under the given tag,
		// for diagnostics only.
		Log.v(tag, "action: " + intent.getAction());
		Log.v(tag, "component: " + intent.getComponent());
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			for (String key: extras.keySet())
			{
				Log.v(tag, "key [" + key + "]: " +
						extras.get(key));
			}
		}
		else
		{
			Log.v(tag, "no extras");
		}
	}

	// return connection type string
	public String NetworkInfo_ConnectionType()
	{
		String network_type = "";		
		
		try
		{
			if (Cocos2dxHelper.getActivity() == null) return network_type;
		
	        final ConnectivityManager cm = (ConnectivityManager) Cocos2dxHelper.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (cm == null || cm.getActiveNetworkInfo() == null) return network_type;
	        
	        final int networkType = cm.getActiveNetworkInfo().getType();
	        
	        // WiMAX is reported as "wifi" too, and any type not listed, such as Ethernet, falls to
	        // "unknown".
	        switch (networkType) 
			{
				case ConnectivityManager.TYPE_WIFI:
				case ConnectivityManager.TYPE_WIMAX:
	        	{
					network_type = "wifi";
	            	break;
	        	}
	        	case ConnectivityManager.TYPE_BLUETOOTH:
	        	{
	        		network_type = "bluetooth";
	            	break;
	        	}
	        	case ConnectivityManager.TYPE_MOBILE:
	        	{
	        		network_type = "mobile";
	            	break;
	        	}
	        	default:
	        	{
	        		network_type = "unknown";
	            	break;
	        	}
	        }
		}		
		catch (final Exception e)
		{
			// On any exception the value assigned so far is returned; since the switch assigns
			// last, that is the empty string.
			e.printStackTrace();
		}
		
		return network_type;
	}

	// return carrier name
	public String NetworkInfo_CarrierName()
	{
		String operator = "";		
		
		try
		{
			if (Cocos2dxHelper.getActivity() == null) return operator;
	        
			final TelephonyManager telephonyManager = (TelephonyManager) Cocos2dxHelper.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null)
			{
				// The string is whatever operator name the telephony service reports; it stays
				// empty when the service is missing.
				operator = telephonyManager.getNetworkOperatorName();				
			}
	        	        
			
		}		
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		
		return operator;
	}
}
