/*
 * Bridges native game code to Android notifications. Local notifications are scheduled as exact
 * alarms that broadcast to LocalNotification, each identified by the hash code of a caller string,
 * and the scheduled ids and their fields are mirrored in a private preferences file that the
 * presence check and erase consult. Remote registration starts RegistrationIntentService and
 * forwards any token that arrives over a local broadcast to native code. NotificationService turns
 * an incoming bundle into a status-bar notification when the game is not in the foreground. Launch
 * data saved in a separate preferences file is handed to native code once and then cleared, and
 * badge counts go through a badger helper.
 */
package com.lanvavan.Notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvavan.toybox.utils.badging.SamsungBadger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AndroidNotification
{		
	/**
	 * Read by NotificationService; when true the game counts as inactive even if the activity
	 * reports visible, so incoming pushes are posted to the status bar.
	 */
	public static boolean paused = false;

	private final static String TAG = "SSKAndroidNotification";

	/**
	 * Created once and kept for the process lifetime, so the same instance is what gets registered
	 * with the local broadcast manager.
	 */
	private static BroadcastReceiver mRegistrationBroadcastReceiver;
	/**
	 * Single LocalNotification receiver, registered dynamically on the first scheduling call; null
	 * until then.
	 */
	private static LocalNotification sLocalNotification = null;

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	public static native void OnRemoteNotification(final String eventName, final String eventData);
	static native void SetRemoteNotificationToken(final String token);
	static native void OnRegister();
	static native void OnUnregister();
	static native void OnToast(final String message);

	/**
	 * Runs on the IntentService worker thread, one intent at a time, and expects its payload under
	 * the "BUNDLE" extra; intents without it are ignored.
	 */
	public static class NotificationService extends IntentService
	{
		public NotificationService() 
		{
			super(NotificationService.class.getSimpleName());
		}

		@Override
		protected void onHandleIntent(Intent intent) 
		{			
			Bundle data = intent.getBundleExtra("BUNDLE");

			if(data != null)
			{
				String message = data.getString("message");

				// The count passed is 0; it is only used as the notification number on the
				// pre-Jelly Bean path.
				ShowNotification(message, 0, data);
			}
		}

		private void ShowNotification(final String message, final int messageCount, final Bundle data) 
		{
			try
			{
				Class.forName("com.lanvavan.wordcross.Main");
			}
			catch (final Exception e)
			{
				try
				{
					Class.forName("com.lanvavan.wordcross.Main");
				}
				catch (final Exception e2) {}
			}

			final boolean isActive = Cocos2dxHelper.isActivityVisible() && !paused;
			Log.v(TAG, "isactive? " + isActive);

			// When the game is active nothing is posted from here.
			if (!isActive)
			{
				Context appContext = getApplicationContext();
				// Relaunches the app's launcher activity; SINGLE_TOP delivers the intent to an
				// existing top instance instead of creating a new one.
				Intent i = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				// The event extras are added only when both name and data are present, gameID may
				// be null, and fromRemoteNotif is set true alongside them.
				if (data.getString("name") != null && data.getString("data") != null)
				{
					final String eventName = data.getString("name");
					final String eventData = data.getString("data");
					final String eventGameID = data.getString("gameID");
					
					i.putExtra("eventName", eventName);
					i.putExtra("eventData", eventData);
					i.putExtra("eventGameID", eventGameID);
					i.putExtra("fromRemoteNotif", true);
				}

				PendingIntent pendingIntent;
				// Android 12 requires a mutability flag. Request code 0 with UPDATE_CURRENT means
				// every push reuses the same PendingIntent and replaces its extras with the latest
				// ones.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				{
					pendingIntent = PendingIntent.getActivity(appContext, 0, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				}
				else
				{
					pendingIntent = PendingIntent.getActivity(appContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				}

				NotificationManager mNotificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					Notification.Builder builder = new Notification.Builder(appContext);						
					// From Android 8 a notification without a channel is not shown, so pushes use
					// the channel of the local notifications.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					{
						// Android keeps an existing channel with this id as it is, so repeating
						// the call on every push leaves the user's channel settings unchanged.
						mNotificationManager.createNotificationChannel(new NotificationChannel(LocalNotification.NOTIFICATION_Service_CHANNEL_ID, "WCNotif Service", NotificationManager.IMPORTANCE_HIGH));
						builder.setChannelId(LocalNotification.NOTIFICATION_Service_CHANNEL_ID);
					}
					builder.setContentIntent(pendingIntent)
					.setSmallIcon(R.mipmap.icon_notif)
					.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher))
					.setTicker(message)
					.setContentTitle("Word Cross")
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(true)
					.setContentText(message);
					
					Notification notif = new Notification.BigTextStyle(builder).bigText(message).build();
					// Id 0 is reused, so a newer push replaces the previous one in the status bar
					// rather than stacking.
					mNotificationManager.notify(0, notif);
	
					if (Cocos2dxHelper.getActivity() != null)
					{						
						Activity cocoActivity = Cocos2dxHelper.getActivity();					
						// The badge is incremented for the running activity's class only when an
						// activity exists.
						SamsungBadger.getInstance(cocoActivity.getApplicationContext()).incrementBadgeCount(cocoActivity.getClass());
					}					
				}
				else
				{
					Notification notification = new Notification();
					notification.icon = R.mipmap.icon_notif;
					notification.tickerText = message;
					notification.number = messageCount;
					notification.when = System.currentTimeMillis();
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_ALL;
					notification.contentIntent = pendingIntent;
					// Here the id is the current time truncated to int, so each push gets its own
					// entry.
					mNotificationManager.notify((int) System.currentTimeMillis(), notification);
				}
			}
		}
	}


	public static String getSenderId()
	{
		// ********** INSERT SENDER ID *************
		return "YOUR_SENDER_ID";
	}

	/**
	 * Needs a live activity. The receiver object is built once, the registration service is
	 * started after registering it, and false is returned on every path.
	 */
	public boolean Init()
	{
		Log.d("SSK", "In AndroidNotification Init() method");
		// Registering BroadcastReceiver
		if (mRegistrationBroadcastReceiver == null)
		{
			mRegistrationBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, final Intent intent) 
				{					
					// getStringExtra yields null when TOKEN is absent, and the value is forwarded
					// to native code unchanged.
					String token = intent.getStringExtra("TOKEN");
					Log.d("SSKLOG", "token received");
					SetRemoteNotificationToken(token);
				}
			};
		}

		LocalBroadcastManager.getInstance(Cocos2dxHelper.getActivity().getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

		RegisterRemoteNotification();

		return false;
	}

	// checks prefs for a pending remote notification and forwards it to game code
	public int AndroidNotificationGetLaunchNotification()
	{	
		// get shared prefs and determine if we have pending notification
		SharedPreferences sharedPref = Cocos2dxHelper.getActivity().getApplicationContext().getSharedPreferences("SSK_REMOTE_NOTIFICATIONS_WORDCROSS", Context.MODE_PRIVATE);		

		if (sharedPref != null)
		{
			// An entry counts only if the wordnotif flag is true; the event strings default to
			// empty.
			if(sharedPref.getBoolean("wordnotif", false) == true)
			{
				// its a word notif so cool.
				
				// get data out of it
				final String eventName = sharedPref.getString("eventName", "");
				final String eventData = sharedPref.getString("eventData", "");

				// inform game code about it
				OnRemoteNotification(eventName, eventData);

				// and clear it out so it doesn't get sent again
				SharedPreferences.Editor editor = sharedPref.edit();
				// clear() wipes the whole remote-notification preferences file, not only these
				// keys, so the event is reported at most once.
				editor.clear();
				editor.commit();

				// 2 means a pending launch notification was found and delivered, 0 that none was.
				return 2;
			}
		}

		return 0;
	}

	/**
	 * Hashes the string id to an int that serves as the PendingIntent request code and as the
	 * preference key suffix, so equal strings map to the same alarm and a later call replaces the
	 * earlier one. fireDate is in seconds and is multiplied by 1000 for the alarm clock, e.g. 90
	 * becomes 90000 ms.
	 */
	public void AndroidNotificationCreate(String eventIDOld, String eventTitle, String eventMessage, String tickerMessage, String strWordId, long fireDate,  int badgeNo)
	{		
		Log.d("WordCross", "In AndroidNotificationCreate method ");
		int eventID = eventIDOld.hashCode();
		final Intent intent = new Intent(Cocos2dxHelper.getActivity().getApplicationContext(), LocalNotification.class);		
		intent.putExtra("eventId", eventID);
		intent.putExtra("eventTitle", eventTitle);
		intent.putExtra("eventMessage", eventMessage);
		intent.putExtra("tickerMessage", tickerMessage);
		intent.putExtra("badgeNo", badgeNo);
		// strWordId travels under the "wordnotif" key as a string.
		intent.putExtra("wordnotif", strWordId);

		if(sLocalNotification == null)
		{
			sLocalNotification = new LocalNotification();
			IntentFilter intentFilt = new IntentFilter("android.intent.action.test");
			Cocos2dxHelper.getActivity().getApplicationContext().registerReceiver(sLocalNotification, intentFilt);
		}

		PendingIntent pi;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			pi = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), eventID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else
		{
			pi = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), eventID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		AlarmManager mgr = (AlarmManager)Cocos2dxHelper.getActivity().getSystemService(Context.ALARM_SERVICE);
		// Cancelling first clears any alarm set earlier with the same request code, because
		// PendingIntent matching ignores extras.
		mgr.cancel(pi); // cance any older registers

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{						
			// On Android 12 and later the alarm is skipped when exact alarms are not allowed, and
			// nothing reports that to the caller.
			if (mgr.canScheduleExactAlarms())
			{
				mgr.setExact(AlarmManager.RTC_WAKEUP, fireDate*1000, pi); // set the new alarm																				
			}
		}
		else
		{
			mgr.setExact(AlarmManager.RTC_WAKEUP, fireDate*1000, pi); // set the new alarm
		}

		PendingIntent existingPi;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			// NO_CREATE returns null unless a matching PendingIntent already exists. This is used
			// as a check, not to create one; the mutability flag must match the one it was made with.
			existingPi = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), eventID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
		}
		else
		{
			existingPi = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), eventID, intent, PendingIntent.FLAG_NO_CREATE);
		}

		boolean alarmUp = (existingPi != null);
		if(alarmUp)
		{
			SharedPreferences sharedPref = Cocos2dxHelper.getActivity().getSharedPreferences("SSK_LOCAL_NOTIFICATIONS_WORDCROSS", Context.MODE_PRIVATE);
			
			// get notification ids already present
			String notifIds = sharedPref.getString("notificationIds", "");			
								
			try
			{
				// Ids are stored as a comma-separated list of ints, e.g. "12,-5"; adding 7 gives
				// "12,-5,7", while adding 12 again leaves the list unchanged.
				if(notifIds.length() > 0)
				{
					// we have notification ids
					// check if this one already exists
					String[] notifs = notifIds.split(",");
	
					boolean isPresent = false;
	
					for(int i = 0; i < notifs.length; i ++)
					{
						if(Integer.parseInt(notifs[i]) == eventID)
						{
							// its already there
							isPresent = true;
							break;
						}
					}
	
					if(!isPresent)
					{
						// its not already there, append to list
						notifIds += "," + eventID;
					}
				}
				else
				{
					notifIds = "" + eventID;
				}
			}
			catch (final Exception e)
			{
				// doh.. something went wrong. reset prefs.
				// and clear it out so it doesn't get sent again
				SharedPreferences.Editor editor = sharedPref.edit();
				// A non-integer entry makes parseInt throw; the whole file is then cleared and
				// this event is not recorded.
				editor.clear();
				editor.commit();
				
				Log.d("WordCross", "In AndroidNotificationCreate method loc 1");
				return;
			}

			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("notificationIds", notifIds);
			// Each field is stored under its name plus the id, e.g. "eventTitle7" for id 7, so
			// entries for different events do not collide.
			editor.putInt("eventId"+eventID, eventID);
			editor.putString("eventTitle"+eventID, eventTitle);
			editor.putString("eventMessage"+eventID, eventMessage);	
			editor.putString("tickerMessage"+eventID, tickerMessage);
			editor.putLong("fireDate"+eventID, fireDate);
			editor.putInt("badgeNo"+eventID, badgeNo);
			editor.putString("wordnotif"+eventID, strWordId);
			editor.commit();	
		}
	}

	/**
	 * Takes the same string that was passed as eventIDOld at creation, since its hash must match
	 * for the alarm and preference entries to be found. Returns true only if the id was in the
	 * stored list.
	 */
	public boolean AndroidNotificationErase(String eventTitle)
	{
		int eventID = eventTitle.hashCode();
		// This intent carries no extras yet still matches the scheduled one, because PendingIntent
		// matching compares action, component and similar fields but not extras.
		final Intent intent = new Intent(Cocos2dxHelper.getActivity(), LocalNotification.class);
		PendingIntent pi;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			pi = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), eventID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else
		{
			pi = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), eventID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		boolean alarmUp = (pi != null);		

		if (!alarmUp) 
		{
			return false;
		}

		AlarmManager am = (AlarmManager)Cocos2dxHelper.getActivity().getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);

		SharedPreferences sharedPref = Cocos2dxHelper.getActivity().getSharedPreferences("SSK_LOCAL_NOTIFICATIONS_WORDCROSS", Context.MODE_PRIVATE);

		// get notification ids already present
		String notifIds = sharedPref.getString("notificationIds", "");
		boolean isPresent = false;

		try
		{
			if(notifIds.length() > 0)
			{
				// we have notification ids
				// now we erase the notification id
				String[] notifs = notifIds.split(",");
				// Rebuilds the list without this id, e.g. "12,7,-5" minus 7 becomes "12,-5"; a
				// repeated id is dropped at every position.
				String newNotifs = "";

				for(int i = 0; i < notifs.length; i ++)
				{
					if(Integer.parseInt(notifs[i]) == eventID)
					{
						// found the one we looking for
						isPresent = true;
					}
					else
					{
						// not the one we looking for, re-append
						if(newNotifs.length() > 0)
						{
							newNotifs += ",";
						}
						newNotifs += notifs[i];
					}
				}			

				notifIds = newNotifs;
			}
			else
			{
				// With an empty list nothing is written back and false is returned, although the
				// alarm was already cancelled above.
				return false;
			}
		}
		catch (final Exception e)
		{
			// doh.. something went wrong. reset prefs.
			// and clear it out so it doesn't get sent again
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.clear();
			editor.commit();
			
			return false;
		}

		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("notificationIds", notifIds);
		// Per-event keys are removed even when the id was absent from the list.
		editor.remove("eventId"+eventID);
		editor.remove("eventTitle"+eventID);
		editor.remove("eventMessage"+eventID);			
		editor.remove("tickerMessage"+eventID);
		editor.remove("fireDate"+eventID);
		editor.remove("badgeNo"+eventID);
		editor.remove("wordnotif"+eventID);
		editor.commit();

		return isPresent;
	}

	/**
	 * Consults only the stored id list, not AlarmManager, and a malformed list reads as absent.
	 */
	public boolean IsAndroidNotificationPresent(String eventTitle)
	{
		int eventID = eventTitle.hashCode();
		
		Log.d("WordBloom", "In IsAndroidNotificationPresent: method looking for  " + eventTitle);
		
		SharedPreferences sharedPref = Cocos2dxHelper.getActivity().getSharedPreferences("SSK_LOCAL_NOTIFICATIONS_WORDCROSS", Context.MODE_PRIVATE);

		// get notification ids already present
		String notifIds = sharedPref.getString("notificationIds", "");
		boolean isPresent = false;

		try
		{
			if(notifIds.length() > 0)
			{
				// we have notification ids
				// check if this one already exists
				String[] notifs = notifIds.split(",");

				for(int i = 0; i < notifs.length; i ++)
				{
					if(Integer.parseInt(notifs[i]) == eventID)
					{
						Log.d("WordBloom", "In IsAndroidNotificationPresent: method we have  " + eventTitle);
						// its already there
						isPresent = true;
						break;
					}
				}
			}						
		}
		catch (final Exception e)
		{
			isPresent = false;
		}
		
		if(isPresent == false)
		{
			Log.d("WordBloom", "In IsAndroidNotificationPresent: method we dont have  " + eventTitle);
		}

		return isPresent;
	}

	public void AndroidNotificationSetAppBadge(int badgeNo)
	{
		Activity cocoActivity = Cocos2dxHelper.getActivity();

		SamsungBadger.getInstance(cocoActivity.getApplicationContext()).setCurrentBadgeCount(cocoActivity.getClass(), badgeNo);

		// After the count is stored, 0 also triggers the helper's clear call.
		if(badgeNo == 0)
		{
			AndroidNotificationClearAppBadge();
		}
	}

	public int AndroidNotificationGetAppBadge()
	{
		Activity cocoActivity = Cocos2dxHelper.getActivity();		

		return SamsungBadger.getInstance(cocoActivity.getApplicationContext()).getCurrentBadgeCount(cocoActivity.getClass());		
	}

	public void AndroidNotificationClearAppBadge()
	{
		Activity cocoActivity = Cocos2dxHelper.getActivity();		

		SamsungBadger.getInstance(cocoActivity.getApplicationContext()).clearBadgeCount(cocoActivity.getClass());		
	}

	private void RegisterRemoteNotification()
	{
		// Start IntentService to register this application for remote notifications.
		Intent intent = new Intent(Cocos2dxHelper.getActivity().getApplicationContext(), RegistrationIntentService.class);
		// Uses the application context, so the service start is not tied to the activity.
		Cocos2dxHelper.getActivity().getApplicationContext().startService(intent);
	}

	private void UnregisterRemoteNotification()
	{
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	private boolean CheckPlayServices() 
	{
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();			
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(Cocos2dxHelper.getActivity());
		// Returns true only when Play Services reports SUCCESS; for user-resolvable errors a
		// dialog is shown first, tagged with the request code so its result can be recognised.
		if (resultCode != ConnectionResult.SUCCESS) 
		{
			if (apiAvailability.isUserResolvableError(resultCode))
			{				
				apiAvailability.getErrorDialog(Cocos2dxHelper.getActivity(), resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
			return false;
		}		
		return true;
	}
}
