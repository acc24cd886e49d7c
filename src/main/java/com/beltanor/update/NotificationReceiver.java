/*
 * Receives the alarm scheduled by MainActivity and KRateActivity, then either posts the rate
 * reminder at once or defers it. When a network is active, it builds a notification that reopens
 * MainActivity with notification_received set. Otherwise it sets the show_notif flag, which
 * NetworkStateReceiver checks on the next CONNECTED broadcast. sendNotification builds the same
 * notification as the one in NetworkStateReceiver.
 */
package com.beltanor.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver{

	private NotificationManager mNotificationManager;

	@Override
	public void onReceive(Context mContext, Intent intent) {
		
		// isConnectedOrConnecting counts a network that is still connecting as online.
		if(isOnline(mContext)){
			sendNotification(mContext, "Please rate this theme", mContext.getString(R.string.app_name));
		}else{
			// Defer the reminder until a network connection is available
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(mContext);
    		SharedPreferences.Editor editor=prefs.edit();
    		editor.putBoolean("show_notif", true);
    		editor.commit();
		}
		
	}

	private boolean isOnline(Context mContext) {
	    boolean online = false;
	    try {
	        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(
	                Context.CONNECTIVITY_SERVICE);
	        // With no active network this call gets null, and the caught exception leaves online
	        // false.
	        online = cm.getActiveNetworkInfo().isConnectedOrConnecting();
	    } catch (Exception e){}
	    return online;
	}

	private void sendNotification(Context mContext,String msg, String title) {
		Intent newsIntent = new Intent();
		newsIntent.setClass(mContext, MainActivity.class);
		newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		newsIntent.putExtra("notification_received", true);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification sends this intent, so MainActivity reads the extra and opens
		// KRateActivity when its window gains focus.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, newsIntent, 0);
        NotificationCompat.Builder mBuilder =
        	    new NotificationCompat.Builder(mContext)
        	    .setSmallIcon(R.drawable.icon)
        	    .setContentTitle(title)
        	    .setWhen(System.currentTimeMillis())
        	    .setVibrate(new long[]{0, 1, 0, 1})
        	    .setAutoCancel(true)
        	    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        	    .setLights(Color.BLUE, 1000, 1000)
        	    .setContentText(msg);
        

        mBuilder.setContentIntent(contentIntent);
        Notification note=mBuilder.build();
        // These default flags are added on top of the vibration pattern and blue light already set
        // on the builder.
        note.defaults|=Notification.DEFAULT_VIBRATE;
        note.defaults|=Notification.DEFAULT_LIGHTS;
        // A random id means repeated reminders usually stack instead of replacing each other.
        mNotificationManager.notify(new Random().nextInt(), note);
		
	}
}
