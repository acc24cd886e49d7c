/*
 * Offers three choices about rating. Yes starts Service_anim and closes the screen. Later closes
 * it and schedules a reminder broadcast to NotificationReceiver two hours ahead. Never just closes
 * it. Pressing back also schedules the reminder, because the later button itself goes through
 * onBackPressed.
 */
package com.beltanor.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

public class KRateActivity extends ActionBarActivity implements View.OnClickListener{

	private Button btnLater, btnRate, btnNever;
	private Typeface mTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{requestWindowFeature(Window.FEATURE_NO_TITLE);}catch(Exception e){}
		try{getSupportActionBar().hide();}catch(Exception e){}
		setContentView(R.layout.activity_krate);
		mTypeface=Typeface.createFromAsset(getAssets(), "Oswald-Regular.ttf");
		btnRate=(Button)findViewById(R.id.btnYes);
		btnLater=(Button)findViewById(R.id.btnLater);
		btnNever=(Button)findViewById(R.id.btnNever);

		btnRate.setOnClickListener(this);
		btnLater.setOnClickListener(this);
		btnNever.setOnClickListener(this);
		
		((TextView)findViewById(R.id.rateText)).setTypeface(mTypeface);
		btnRate.setTypeface(mTypeface);
		btnLater.setTypeface(mTypeface);
		btnNever.setTypeface(mTypeface);
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnYes: yes();
		finish();
		break;
		// Routed through onBackPressed, so the later button and the back key both schedule the
		// reminder.
		case R.id.btnLater: onBackPressed();
		break;
		case R.id.btnNever: never();
		finish();
		break;
		default:break;
		}
	}
	public void onBackPressed() {
 	 super.onBackPressed();
 	 // Runs after super.onBackPressed has begun finishing the activity; the alarm outlives it.
 	 later();
    }


	// Schedules the rate reminder broadcast two hours from now
	private void later(){
		AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, NotificationReceiver.class);
		intent.setAction("com.ramesh.alarm.ACTION");
		// Request code 0 with this component and action matches the PendingIntent built in
		// MainActivity.onStop. AlarmManager.set therefore replaces an alarm already pending from
		// either place instead of adding a second one.
		PendingIntent alarmIntent =  PendingIntent.getBroadcast(this, 0, intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// For example, 21:30 becomes 23:30, and Calendar rolls the date over past midnight.
		calendar.add(Calendar.HOUR, 2);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
		
	}
	private void never(){
		
	}
	private void yes(){
		startService(new Intent(this, Service_anim.class));
	}

}
