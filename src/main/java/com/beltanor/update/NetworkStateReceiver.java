/*
 * Completes a rate reminder that was put off while offline. On a connectivity broadcast whose
 * network info reports CONNECTED, it reads the show_notif flag that NotificationReceiver sets when
 * offline. If the flag is set, it posts the reminder and clears the flag, so later reconnections
 * post nothing until another offline alarm sets it again. The notification opens MainActivity with
 * notification_received set, which leads on to KRateActivity.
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
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class NetworkStateReceiver extends BroadcastReceiver{

	private NotificationManager mNotificationManager;

	
	@Override
	public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        if(extras != null)
        {

            // The connectivity extra holding a NetworkInfo; a missing extra, or a state other than
            // CONNECTED, posts nothing.
            NetworkInfo ni=(NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
            
            
            if(ni != null && ni.getState() == NetworkInfo.State.DISCONNECTED)
            {
            }
            if(ni != null && ni.getState() == NetworkInfo.State.CONNECTED)
            {
            	// Show the reminder that was deferred while offline
            	SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
            	boolean showNotif=prefs.getBoolean("show_notif", false);
            	if(showNotif){
	            	sendNotification(context, "Please rate this theme", context.getString(R.string.app_name));
	        		SharedPreferences.Editor editor=prefs.edit();
	        		// Cleared after posting and committed synchronously, so a second CONNECTED
	        		// broadcast does not post a duplicate.
	        		editor.putBoolean("show_notif", false);
	        		editor.commit();
            	}
            }
        }
	      
	      
	      
	}

	private void sendNotification(Context mContext,String msg, String title) {
		Intent newsIntent = new Intent();
		newsIntent.setClass(mContext, MainActivity.class);
		// NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TASK empties
		// that task before MainActivity starts.
		newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		newsIntent.putExtra("notification_received", true);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 and flags 0 return any matching existing PendingIntent, keeping the
		// extras it was first created with.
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
        note.defaults|=Notification.DEFAULT_VIBRATE;
        note.defaults|=Notification.DEFAULT_LIGHTS;
        // A random id means each post usually adds a new notification instead of replacing an
        // earlier one.
        mNotificationManager.notify(new Random().nextInt(), note);
		
	}

}
