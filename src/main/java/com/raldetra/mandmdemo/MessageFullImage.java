/*
 * Full-screen activity that pages through the image URLs passed in its intent, starting at the
 * given index, and closes when home is selected.
 */
package com.raldetra.mandmdemo;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class MessageFullImage extends AppCompatActivity{
	ViewPager viewPager;
	PagerAdapter adapter;
	String[] data;
	String versionname;
	int verCode;
	String[] urls = null;
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// The toolbar is installed as the action bar and then hidden.
		if (actionBar != null) {
			actionBar.hide();
		}
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The caller sends a String array under urls and an index under position, which defaults
		// to 0. Without urls, or with an empty array, no adapter is set and a toast reports that
		// the image is not available.
		if(getIntent().hasExtra("urls")){
			Bundle extras = getIntent().getExtras();
			data = (String[])extras.get("urls");
			position = getIntent().getIntExtra("position",0);
		}
		if(data != null  && data.length > 0){
			adapter = new MessageViewPagerAdapter(MessageFullImage.this, data);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
		}else{
			Toast.makeText(getBaseContext(),"Image not available", Toast.LENGTH_LONG).show();
		}
		// The app's version name and code are read into fields; if the lookup fails, the error is
		// printed and the fields stay null and 0.
		try {
			PackageInfo pInfo = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			versionname = pInfo.versionName;
			verCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(
				menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		switch (id) {
			// The home button closes the activity, and the event is still passed on to the
			// superclass.
			case android.R.id.home:
				DashBoardItems();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void DashBoardItems() {
		finish();
	}


}
