/*
 * Pages through wallpaper images with a ViewPager over TestFragmentAdapter. Tapping the set button
 * hands the image at the pager's current position to WallpaperManager. The adapter's wallp array
 * supplies the resource for each position.
 */
package com.beltanor.update;

import android.app.WallpaperManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.IOException;

/**
 * Wallpaper screen: pages through the bundled wallpapers and sets the one shown.
 */
public class wallpaper extends FragmentActivity implements View.OnClickListener{

	private ViewPager mPager;
	private TestFragmentAdapter mAdapter;
	private Button btnSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper);
		mAdapter=new TestFragmentAdapter(getSupportFragmentManager());
		mPager=(ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		btnSet=(Button)findViewById(R.id.btnSet);
		btnSet.setOnClickListener(this);
		btnSet.setTypeface(Typeface.createFromAsset(getAssets(), "Oswald-Regular.ttf"));
	}

	@Override
	public void onClick(View v) {
		try{
			// The pager position indexes mAdapter.wallp directly, so the array must line up with
			// the adapter's pages. If setResource throws IOException, no toast appears.
			WallpaperManager.getInstance(this).setResource(mAdapter.wallp[mPager.getCurrentItem()]);
			Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
		}catch(IOException e){}
	}
}
