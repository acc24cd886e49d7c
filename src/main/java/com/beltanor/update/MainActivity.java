/*
 * Runs the theme's home screen, where four Oswald-styled buttons hand off to the keyboard app, the
 * rating service, the wallpaper screen or KDownloadActivity, with a banner ad and an Appnext
 * bubble around them. Lifecycle callbacks drive the rest. onPause, onResume and onDestroy forward
 * to the AdView. An onStop with no stored flag schedules the two-hour rate reminder. A focus
 * change opens KRateActivity once when the reminder launched this activity. While online, back
 * presses first show the Appnext bubble, and closing its popup finishes the activity.
 */
package com.beltanor.update;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class MainActivity extends Activity implements View.OnClickListener{

	private Button btnApply,btnRate,btnMore, btnWallp;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Typeface mTypeface;
	private Activity mActivity;
	private boolean notifReceived;
	
    private Appnext appnext;
    private AdView adView;
    private boolean showRateScreen;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is kept for the activity's life and reused by onStop.
		editor=prefs.edit();
		mActivity=this;
		mTypeface=Typeface.createFromAsset(getAssets(), "Oswald-Regular.ttf");
		// Set only by the reminder notification; with showRateScreen it opens the rate screen once.
		notifReceived=getIntent().getBooleanExtra("notification_received", false);

		
		btnApply=(Button)findViewById(R.id.apply);
		btnRate=(Button)findViewById(R.id.rate);
		btnMore=(Button)findViewById(R.id.more);
		btnWallp=(Button)findViewById(R.id.wallp);
		
		btnApply.setOnClickListener(this);
		btnRate.setOnClickListener(this);
		btnMore.setOnClickListener(this);
		btnWallp.setOnClickListener(this);
		
		btnApply.setTypeface(mTypeface);
		btnRate.setTypeface(mTypeface);
		btnMore.setTypeface(mTypeface);
		btnWallp.setTypeface(mTypeface);

		findViewById(R.id.adsLayout).setVisibility(View.VISIBLE);
		adView=new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		((LinearLayout) findViewById(R.id.adsLayout)).addView(adView);
		// Requests from the emulator are marked as test requests.
		AdRequest adRequest = new  AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);
		
		// Reset on each creation, so a new instance opened from the notification can show the rate
		// screen again.
		showRateScreen=true;
		
		appnext=new Appnext(this);
		appnext.setAppID("00000000-0000-0000-0000-000000000000");
		appnext.setShouldOfferEmail(false);
		// Closing the Appnext popup ends the activity, which completes the back-press path started
		// in onBackPressed.
		appnext.setPopupClosedCallback(new PopupClosedInterface(){

			@Override
			public void popupClosed() {
				finish();
			}
			
		});
		
	}
	@Override
	protected void onResume() {
	  super.onResume();
	  if(adView!=null)
	    adView.resume();
	 }
	 @Override
	 protected void onPause() {
	  super.onPause();
	  if(adView!=null)
	    adView.pause();
	 }
	 @Override
	 protected void onStop() {
	  super.onStop();
	  // Schedule the rate reminder once, two hours from now
	  if(!prefs.getBoolean("has_shown_notif", false)){
			AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(this, NotificationReceiver.class);
			intent.setAction("com.ramesh.alarm.ACTION");
			PendingIntent alarmIntent =  PendingIntent.getBroadcast(this, 0, intent, 0);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.HOUR, 2);
			alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
			// The flag is stored only after the alarm is set, and commit writes it synchronously,
			// so every later stop skips this block, even in a new process.
			editor.putBoolean("has_shown_notif", true);
			editor.commit();
	  }
	 }
	 @Override
	 protected void onDestroy() {
	  super.onDestroy();
	  if(adView!=null)
	    adView.destroy();
	 }
	 @Override
    public void onWindowFocusChanged(boolean hasFocus) {
 	super.onWindowFocusChanged(hasFocus);
 	// Focus changes fire on both gain and loss. Clearing showRateScreen limits this to one launch
 	// per instance: for example, returning from KRateActivity refocuses the window but starts
 	// nothing.
 	if(showRateScreen&&notifReceived){
		Intent intent = new Intent(this, KRateActivity.class);
    	startActivity(intent);
    	showRateScreen=false;
 	}
    
    }
	@Override
	public void onBackPressed() {
		// Offline, back behaves normally. Online, the first press shows the bubble, and a press
		// while the bubble is visible goes back.
		if(isOnline()){
			if(appnext.isBubbleVisible()){
				super.onBackPressed();
			}
			else{
				appnext.showBubble();
			}
		}else{
			super.onBackPressed();

		}
	}
	private boolean isOnline() {
	    boolean online = false;
	    try {
	        ConnectivityManager cm = (ConnectivityManager) getSystemService(
	                Context.CONNECTIVITY_SERVICE);
	        // With no active network, getActiveNetworkInfo returns null, and the caught exception
	        // leaves online false.
	        online = cm.getActiveNetworkInfo().isConnectedOrConnecting();
	    } catch (Exception e){}
	    return online;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.apply: 
				// Null means the package is not installed, which sends the user to
				// KDownloadActivity instead.
				Intent i = getPackageManager().getLaunchIntentForPackage("com.themejunky.beltanor");
				if(i!=null){
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					i.putExtra("installed", true);
					// The keyboard app receives the theme name from resources, together with a
					// flag marking the theme as installed.
					i.putExtra("theme_name", getResources().getString(R.string.keyboard_theme_name));
					Log.d("NUME", getResources().getString(R.string.keyboard_theme_name));
					startActivity(i);
				}else{
					Intent in = new Intent(this, KDownloadActivity.class);
			    	startActivity(in);
				}
			break;
			case R.id.rate: startService(new Intent(this, Service_anim.class));
			break;
			case R.id.more: 
				Intent intentMore = getPackageManager().getLaunchIntentForPackage("com.themejunky.beltanor");
				
				if(intentMore!=null){
					intentMore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentMore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentMore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// Same hand-off as apply, but with online and theme_type 2 in place of
					// installed.
					intentMore.putExtra("online", true);
					intentMore.putExtra("theme_name", getResources().getString(R.string.keyboard_theme_name));
					intentMore.putExtra("theme_type", 2);
					Log.d("NUME", getResources().getString(R.string.keyboard_theme_name));
					startActivity(intentMore);
				}else{
					Intent in = new Intent(this, KDownloadActivity.class);
			    	startActivity(in);
				}
				
			break;
			case R.id.wallp:
				Intent in = new Intent(mActivity, wallpaper.class);
				startActivity(in);
				break;
			default:break;
			}
	}
	
	
}
