/*
 * Shows a dashboard screen: a grid of entries from Dashboard_CommonThings, drawn over a background
 * thumbnail and a full-size background image whose URLs come from SharedPreferences. onCreate does
 * all setup once, in this order: an optional sync prompt, over-scroll bounce on the grid, the
 * progress bar and toolbar, the grid contents, the two backgrounds, and the tap handler. The
 * over-scroll listener and the item click listener share the clickAvailable flag, so a tap opens
 * an entry only while the grid rests at zero offset. Menu items and the back key go to
 * Dashboard_CommonThings, and getRoundedCornerBitmap is a standalone static helper.
 */
package com.raldetra.mandmdemo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Block_Five extends AppCompatActivity {

	RelativeLayout dashboard_layout,bdr1,bdr2,bdr3,bdr4,toouch1,animLayout;
	ImageView im1,im2,im3,im4;
	TextView t1 ,b1,t2,b2,t3,b3,t4,b4;
	GridView listview;
	Entity target;
	String target_class, appname;
	public enum Entity{
		MENU,LINK,GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	}
	ArrayList<HashMap<String, String>> dashboard_data;
	HashMap<String, String> map;
	DashBoard_Block_Adapter adapter;
	ProgressBar_DynamicHandling mProgressBarHandler;
	BitmapDrawable launcher = null;
	RelativeLayout rel_main;
	/**
	 * Replaced by the list from Dashboard_contents in onCreate; the adapter is built from this
	 * same list, so a grid position is also an index into it.
	 */
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
	private ActionBar actionBar ;
	private static final String TAG_ID = "id", TAG_TARGET = "target";
	private static String TAG_NAME = "name", TAG_URL = "icon";
	Intent i= null;
	Animation animMove;

	Animation animBlink,background1,background2,background3,background4;
	/**
	 * Written by the over-scroll listener and read by the item click listener; it starts true so
	 * taps work before any over-scroll happens.
	 */
	Boolean clickAvailable = true;
	ImageView postimage;
	AppUtils utils;

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_block_5);
		dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
		listview = (GridView) findViewById(R.id.listview);
		utils = new AppUtils(DashBoard_Block_Five.this);


		final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
		
		
		//Check whether any update is available or not..

		if(utils.getUpdate() != null && utils.getUpdate().equals("1")){
			// The update flag must be exactly "1" to show this prompt; null or any other value
			// takes the else branch, which records "0" as the update-now flag.
			AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Block_Five.this).setTitle("Update available...!");
			builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
			// Only Sync Now changes state: it writes "1" to the update-now flag and starts Flash,
			// while Later just closes the dialog and leaves the flag as it was.
			builder.setPositiveButton("Sync Now",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {

					utils.setUpdateNow("1");
					startActivity(new Intent(DashBoard_Block_Five.this, Flash.class));
				}
			}).setNegativeButton("Later",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			}).show();
		}else{
			utils.setUpdateNow("0");

		}

		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

		// This disables the bounce effect
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			decor.detach();
		}

		// Item clicks are blocked while the grid is over-scrolled
		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
				View view = decor.getView();
				// Any non-zero offset, in either direction, blocks taps; only a return to exactly
				// zero enables them again.
				if(offset > 0){
					clickAvailable = false;
				}else if(offset < 0){
					clickAvailable = false;
				}else{
					clickAvailable = true;
				}
			}
		});
		
		
		rel_main = (RelativeLayout) findViewById(R.id.layout);
		mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Block_Five.this,rel_main);
		mProgressBarHandler.show();
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));	
		
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		actionBar = getSupportActionBar();
		appname =getString(R.string.app_name);

		Dashboard_CommonThings.setActionBar(this, actionBar, appname);

		// Entries for the "grid" style; an empty list leaves the grid with no adapter in both
		// background branches below.
		dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Block_Five.this, "grid");
		mProgressBarHandler.gone();

		ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
		final NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
		final ImageView big_background = (ImageView) findViewById(R.id.big_background);

		SharedPreferences background_thumbnail_preferences = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
		// The default equals the key, so getting "background_thumbnail" back means no thumbnail
		// URL has been stored.
		String thumbnail_url = background_thumbnail_preferences.getString("background_thumbnail", "background_thumbnail");

		if(!thumbnail_url.equals("background_thumbnail")){

			// Volley shows bgimage while the thumbnail loads; passing 0 as the error resource
			// means no separate image is set on failure.
			mImageLoader.get(thumbnail_url, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
			background.setImageUrl(thumbnail_url, mImageLoader);

			// The adapter is given R.layout.dashboard_block_five and the icon list; the same block
			// sits in the else branch, so the grid is filled whether or not a thumbnail URL
			// exists.
			if (!dashboard_icons.isEmpty()) {
				adapter = new DashBoard_Block_Adapter(
						DashBoard_Block_Five.this,
						R.layout.dashboard_block_five, dashboard_icons);
				listview.setAdapter(adapter);

			}

		}else{
			background.setBackgroundResource(R.drawable.bgimage);

			mProgressBarHandler.gone();

			if (!dashboard_icons.isEmpty()) {
				adapter = new DashBoard_Block_Adapter(
						DashBoard_Block_Five.this,
						R.layout.dashboard_block_five, dashboard_icons);
				listview.setAdapter(adapter);

			}
		}


		SharedPreferences background_preferences = getSharedPreferences("background", Context.MODE_PRIVATE);
		String url = background_preferences.getString("background", "background");

		if(!url.equals("background")) {

			// Glide loads the full background asynchronously into big_background; both listener
			// methods return false, so Glide still applies its own result and error handling.
			Glide.with(DashBoard_Block_Five.this).load(url).listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

					// The view becomes visible only once Glide has the image, and the progress bar
					// is hidden again at that point.
					big_background.setVisibility(View.VISIBLE);

					mProgressBarHandler.gone();

					return false;
				}
			}).into(big_background);

			SharedPreferences blurred_preferences = getSharedPreferences("indigo", Context.MODE_PRIVATE);
			String blurred_background = blurred_preferences.getString("blurred_bg", "blurred_bg");

			// Blurring runs when the "indigo" preference holds "blurred_bg" in any letter case,
			// which includes the case where nothing is stored; BlurredAsynctask gets this
			// activity, 25 and the background URL.
			if(blurred_background.equalsIgnoreCase("blurred_bg")){
				(new BlurredAsynctask(DashBoard_Block_Five.this, 25)).execute(url);

			}
		}else{

			// With no stored URL, no Glide callback will run, so big_background takes bgimage and
			// is made visible straight away.
			big_background.setBackgroundResource(R.drawable.bgimage);

			big_background.setVisibility(View.VISIBLE);

			mProgressBarHandler.gone();
		}



		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(clickAvailable){
					// The tapped entry's target, id and text go to Menu_Content_Handling together
					// with the application context.
					target_class = dashboard_icons.get(position).getTarget();
					String id_cat = dashboard_icons.get(position).getId();
					Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
					dashboard_commonThings.Menu_Content_Handling(target_class,id_cat, getApplicationContext(),dashboard_icons.get(position).getText());
				}
			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);


	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Every menu selection goes to Handle_Clicks with this activity, the main layout, the grid
		// and the string "null" (not a null reference), and its result is returned unchanged.
		return new Dashboard_CommonThings().Handle_Clicks(item, this, rel_main, listview, "null");

	}
	/**
	 * Returns a new ARGB_8888 bitmap the size of the input with corners rounded at a 5-pixel
	 * radius; a 100x80 input gives a 100x80 output whose corner pixels are transparent. The input
	 * is only read.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, 5, 5, paint);

		// SRC_IN keeps the bitmap only where the rounded rectangle was drawn, so the fill colour
		// above never appears in the result, only the rectangle's shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so what the back key does here depends entirely on
		// backpressed_Actions.
		new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
	}



}
