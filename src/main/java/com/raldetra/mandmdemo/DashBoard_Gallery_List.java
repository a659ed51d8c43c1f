/*
 * Lists the dashboard entries from Dashboard_CommonThings.Dashboard_contents in a bouncing
 * ListView, each row built by DashBoard_ListAdapter from the dashboard_gallery_first layout.
 * onCreate runs in a fixed order: a sync prompt when AppUtils holds a pending update, toolbar
 * setup, loading the entries, the Volley thumbnail background, the Glide full background with an
 * optional blur task, and last the row click listener. The clickAvailable flag links the
 * over-scroll listener to the click listener so that taps made while the list is displaced are
 * dropped. Menu items, row taps and the back key are all delegated to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.annotation.TargetApi;
import android.content.Context;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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

public class DashBoard_Gallery_List extends AppCompatActivity {


	BitmapDrawable launcher = null;
	/**
	 * onCreate swaps in the list returned by Dashboard_contents; since the adapter is built from
	 * that list, click positions index into it directly.
	 */
	ArrayList<Dash_Model> dashboard_icons=new ArrayList<Dash_Model>();
	Intent i=null;
	private static String TAG_NAME = "name";
	private static String TAG_URL = "icon";
	private static final String TAG_ID = "id";
	private static final String TAG_TARGET = "target";

	ListView listview;
	RelativeLayout rel_main;
	DashBoard_ListAdapter adapter;

	TextView b1,b2,b3,b4;

	String target_class,appname;
	ImageView postimage;
	AppUtils utils;
	RelativeLayout animLayout;
	Animation background1,background2,background3,background4;
	RelativeLayout dashboard_layout;
	TextView t1,t2,t3,t4;
	HashMap<String, String> map;
	RelativeLayout toouch1;
	Animation animMove,animBlink;
	RelativeLayout bdr1,bdr2,bdr3,bdr4;
	ImageView im1,im2,im3,im4;
	ArrayList<HashMap<String, String>> dashboard_data;
	private ActionBar actionBar;
	/**
	 * Written by the over-scroll listener and read by the item click listener; true only while the
	 * over-scroll offset is zero.
	 */
	Boolean clickAvailable=true;

	public enum Entity{
		MENU,
		LINK,
		GENERAL_PROFILE,
		SPECIAL_PROFILE,
		GALLERY,
		MAP,
		CONTACTS,
		MESSAGE;
	}
	Entity target;

	
	ProgressBar_DynamicHandling mProgressBarHandler;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_gallery_list);
		listview = (ListView) findViewById(R.id.listview);


		//UPDATE
		utils = new AppUtils(this);
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
		// Only the exact value "1" from getUpdate shows the prompt; null is guarded before equals
		// and goes to the else branch with any other value.
		if(utils.getUpdate()!=null && utils.getUpdate().equals("1"))
		{

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DashBoard_Gallery_List.this)
					.setTitle("Update available...!");
			alertDialogBuilder
					.setMessage("Do you want to sync now ?")
					.setIcon(R.drawable.ic_launcher)
					.setPositiveButton("Sync Now", (dialog, id) -> {
						// The "Sync Now" choice stores "1" with setUpdateNow and then opens Flash;
						// "Later" changes nothing.
						utils.setUpdateNow("1");
						startActivity(new Intent(DashBoard_Gallery_List.this, Flash.class));
					})

					.setNegativeButton("Later", (dialog, id) -> {
						// if this button is clicked, just close
						// the dialog box and do nothing
					});
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		}
		else
		{

			// Without a pending update the stored flag is set back to "0" each time this screen is
			// created.
			utils.setUpdateNow("0");

		}
		// Below KitKat the bounce decorator is detached right away, though the listener is still
		// set on it afterwards.
		IOverScrollDecor mVerticalOverScrollBounceEffectDecorator = OverScrollDecoratorHelper.setUpOverScroll(listview);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			mVerticalOverScrollBounceEffectDecorator.detach();
		}
		mVerticalOverScrollBounceEffectDecorator.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
				decor.getView();

				// clicks are blocked while the list is being over-scrolled
				if(offset > 0) {
					clickAvailable = false;
				}
				else if(offset < 0) {
					clickAvailable = false;
				}
				else{
					clickAvailable = true;
				}
			}
		});


		rel_main = (RelativeLayout) findViewById(R.id.layout);
		
		// Shown before the entries load and hidden right after; the repeated gone() calls in the
		// branches below only keep it hidden.
		mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Gallery_List.this, rel_main);
		mProgressBarHandler.show();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar=getSupportActionBar();
		appname=getString(R.string.app_name);
		Dashboard_CommonThings.setActionBar(DashBoard_Gallery_List.this,actionBar,appname);
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

		dashboard_icons=Dashboard_CommonThings.Dashboard_contents(DashBoard_Gallery_List.this,"list");

		mProgressBarHandler.gone();

		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		final NetworkImageView background = (NetworkImageView) this.findViewById(R.id.background);
		final ImageView big_background = (ImageView) this
				.findViewById(R.id.big_background);

		SharedPreferences pre_bg = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
		// A missing "background_thumbnail" key returns the key itself as default, which the test
		// below reads as no stored URL and answers with the bundled bgimage.
		String URL_background = pre_bg.getString("background_thumbnail",
				"background_thumbnail");
		if (URL_background.equals("background_thumbnail")) {

			background.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();
			// An empty entry list leaves the ListView without an adapter, so no rows appear and no
			// taps reach the listener.
			if (!dashboard_icons.isEmpty()) {

				adapter = new DashBoard_ListAdapter(
						DashBoard_Gallery_List.this, // Setting the layout and
						// information of
						// adapter
						R.layout.dashboard_gallery_first, dashboard_icons);
				listview.setAdapter(adapter);

			}
		} else {

			// The listener falls back to bgimage as the default image with 0 as the error image;
			// setImageUrl then loads the same URL into the view through the shared loader.
			imageLoader.get(URL_background, ImageLoader.getImageListener(
					background, R.drawable.bgimage, 0));
			background.setImageUrl(URL_background, imageLoader);

			if (!dashboard_icons.isEmpty()) {
				adapter = new DashBoard_ListAdapter(
						DashBoard_Gallery_List.this, // Setting the layout and
						// information of
						// adapter
						R.layout.dashboard_gallery_first, dashboard_icons);
				listview.setAdapter(adapter);

			}
		}
		SharedPreferences pre = getSharedPreferences("background", Context.MODE_PRIVATE);
		// An absent "background" key returns "background", which keeps the bundled bgimage behind
		// the list.
		String URL = pre.getString("background",
				"background");
		if (URL.equals("background")) {

			big_background.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();

		} else {
			// mProgressBarHandler.gone() runs only in onResourceReady; both callbacks return false
			// so Glide itself sets the result or handles the error.
			Glide.with(this)
					.load(URL)
					.listener(new RequestListener<String, GlideDrawable>() {

						@Override
						public boolean onResourceReady(GlideDrawable arg0,
													   String arg1,
													   Target<GlideDrawable> arg2, boolean arg3,
													   boolean arg4) {

							big_background.setVisibility(View.VISIBLE);
							mProgressBarHandler.gone();
							return false;
						}

						@Override
						public boolean onException(Exception arg0, String arg1,
												   Target<GlideDrawable> arg2, boolean arg3) {
							return false;
						}
					}).into(big_background);
			SharedPreferences sp = getSharedPreferences("indigo", Context.MODE_PRIVATE);
			// Because the default matches the key, the blur task also runs when the key has never
			// been written; the value is compared ignoring case.
			String blurred_bg = sp.getString("blurred_bg", "blurred_bg");

			if(blurred_bg.equalsIgnoreCase("blurred_bg")){
				BlurredAsynctask blur=new BlurredAsynctask(DashBoard_Gallery_List.this,25);
				blur.execute(URL);
			}

		}
		
		// An accepted tap sends the entry's target, id and text with the application context to
		// Menu_Content_Handling.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            	if (clickAvailable) {

                    // target_class is kept as a field and replaced on every accepted tap.
                    target_class = dashboard_icons.get(position).getTarget();
                    String code = dashboard_icons.get(position).getId();

                    Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
                    dashboard_commonThings.Menu_Content_Handling(target_class, code, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });



	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main_actions, menu);
		// Inflates activity_main_actions into the menu, then the super call gives the return
		// value.
		return super.onCreateOptionsMenu(menu);
	}




	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Dashboard_CommonThings dashboard_commonThings=new Dashboard_CommonThings();
		// The string "null" is passed here rather than a null reference, and Handle_Clicks decides
		// the boolean returned.
		return dashboard_commonThings.Handle_Clicks(item, DashBoard_Gallery_List.this,rel_main,listview,"null");
	}

	/**
	 * Builds a same-sized ARGB_8888 copy with corners rounded at radius 5 by drawing an opaque
	 * rounded-rectangle mask and then drawing the source with SRC_IN, which keeps source pixels
	 * only where the mask has alpha; for a 100x100 input only the corner pixels outside each
	 * 5-pixel arc end up transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 5;

		paint.setAntiAlias(true);
		// Fills the output with transparent pixels so anything outside the mask ends with zero
		// alpha.
		canvas.drawARGB(0, 0, 0, 0);
		// SRC_IN uses only the mask's alpha, so this gray color never reaches the result.
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public void onBackPressed() {
		// No call to super.onBackPressed is made; the back key does only what backpressed_Actions
		// does with the application context.
		Dashboard_CommonThings dashboard_commonThings=new Dashboard_CommonThings();
		dashboard_commonThings.backpressed_Actions(getApplicationContext());
	}

}
