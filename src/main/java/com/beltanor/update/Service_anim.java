package com.beltanor.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

/**
 * Started by the Rate buttons: opens this app's store page, then stops itself.
 */
public class Service_anim extends Service{

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A service has no task of its own, so the store page starts in a new one.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setData(Uri.parse("market://details?id="+getPackageName()));
		startActivity(i);
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
