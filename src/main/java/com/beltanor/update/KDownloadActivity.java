package com.beltanor.update;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class KDownloadActivity extends Activity implements View.OnClickListener{
	private Button btnRate,btnCancel;
	private Typeface mTypeface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With the title feature removed, getActionBar can return null, so any exception from
		// hiding it is swallowed.
		try{getActionBar().hide();}catch(Exception e){}
		setContentView(R.layout.activity_kinfo);
		mTypeface=Typeface.createFromAsset(getAssets(), "Oswald-Regular.ttf");
		btnRate=(Button)findViewById(R.id.btnYes);
		btnCancel=(Button)findViewById(R.id.btnCancel);

		btnRate.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		((TextView)findViewById(R.id.rateText)).setTypeface(mTypeface);
		((TextView)findViewById(R.id.infoTitle)).setTypeface(mTypeface);
		btnRate.setTypeface(mTypeface);
		btnCancel.setTypeface(mTypeface);
		
		btnRate.setVisibility(View.VISIBLE);
		btnRate.bringToFront();
	}
	public void onBackPressed() {
	 	 super.onBackPressed();
	    }



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnCancel: finish();
		break;
		case R.id.btnYes:
			// finish only schedules the close, so the toast and startActivity below still run from
			// this context.
			finish();
			Toast.makeText(this, "Press Install to get Keyboard Plus", Toast.LENGTH_LONG).show();
			Intent i = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK with CLEAR_TASK opens the store page in a fresh task.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.setData(Uri.parse("market://details?id=com.themejunky.beltanor"));
			startActivity(i);
		break;
		default:break;
		}
	}
	
}
