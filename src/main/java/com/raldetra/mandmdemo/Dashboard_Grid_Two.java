/*
 * Activity that shows the dashboard as a grid of tiles and routes taps, menu clicks and the back
 * key to Dashboard_CommonThings. onCreate runs the whole setup in order: it may prompt for a
 * pending update, sets up the progress bar, overscroll bounce and toolbar, then loads the tile
 * list and binds it to the grid. It then loads the two background images from shared preferences
 * and wires the item click listener. The overscroll listener and the click listener share
 * clickAvailable, so a tap is ignored while the grid is pulled past an edge.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Dashboard_Grid_Two extends AppCompatActivity {
	RelativeLayout rel_main;
	BitmapDrawable launcher = null;
	String appname;
	ProgressBar_DynamicHandling mProgressBarHandler;
	private ActionBar actionBar;
	Dashboard_Grid_TwoAdapter adapter;
	GridView gridview;
	public static enum Entity {MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE}
	DashBoard_Left_Second.Entity target;
	ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
	String target_class;
	HashMap<String, String> map;
	private static String TAG_URL = "icon";
	private static String TAG_NAME = "name";
	/**
	 * Written by the overscroll listener and read by the item click listener; false whenever the
	 * grid is displaced, so the touch that ends a bounce does not also open a tile.
	 */
	Boolean clickAvailable = true;
	AppUtils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_grid_two);
		gridview = (GridView) findViewById(R.id.grid_two);
		utils = new AppUtils(this);
		CoordinatorLayout coordinatorLayout= (CoordinatorLayout) findViewById(R.id.main_content);

		// The null check comes first because equals on a missing flag would throw. Only the exact
		// value "1" shows the prompt, and choosing Later leaves the update-now flag untouched.
		if(utils.getUpdate()!=null &&utils.getUpdate().equals("1"))
		{
			AlertDialog.Builder builder= new AlertDialog.Builder(this)
					.setTitle("Update available...!");
			builder.setMessage("Do you want to sync now ?")
					.setIcon(R.drawable.ic_launcher);
			// Stores "1" before starting Flash; this activity is not finished and stays on the
			// back stack.
			builder.setPositiveButton("Sync Now", (dialog, which) -> {
				utils.setUpdateNow("1");
				startActivity(new Intent(Dashboard_Grid_Two.this,Flash.class));
			}).setNegativeButton("Later", (dialog, which) -> {
			}).show();
		}else{
			// Any value other than "1", including null, clears the update-now flag.
			utils.setUpdateNow("0");
		}
		rel_main = (RelativeLayout) findViewById(R.id.layout);
		mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_Grid_Two.this, rel_main);
		mProgressBarHandler.show();
		IOverScrollDecor decor =OverScrollDecoratorHelper.setUpOverScroll(gridview);

		// Below API level 19 the bounce is detached. The listener is still attached afterwards.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			decor.detach();
		}

		decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
			@Override
			public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
				final View view = decor.getView();

				// Any nonzero offset in either direction blocks taps; they are re-enabled only
				// when the offset returns to exactly 0.
				if (offset > 0) {

					clickAvailable=false;


				} else if (offset < 0) {

					clickAvailable=false;

				} else {
					clickAvailable=true;
				}


			}
		});

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		actionBar = getSupportActionBar();
		appname = getString(R.string.app_name);
		Dashboard_CommonThings.setActionBar(this, actionBar, appname);
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

		// Loaded synchronously with the "grid" key before the progress bar is hidden. If the list
		// is empty no adapter is set, so the grid stays blank and no click can reach the listener.
		dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");
		mProgressBarHandler.gone();

		// Get ImageLoader instance from applicationclass
		com.android.volley.toolbox.ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		NetworkImageView thumb_image = (NetworkImageView) findViewById(R.id.background);

		ImageView big_background = (ImageView) findViewById(R.id.big_background);
		//set thumblail image from appcontroller  shared prefernces

		SharedPreferences sharedPreferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);

		// The default equals the key itself and serves as a marker for "nothing stored", which
		// selects the bundled bgimage.
		String thumb = sharedPreferences.getString("background_thumbnail", "background_thumbnail");

		if (thumb.equals("background_thumbnail")) {
			thumb_image.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();

			if (!dashboard_icons.isEmpty()) {
				adapter = new Dashboard_Grid_TwoAdapter(this, R.layout.dashboard_grid_two_row, dashboard_icons);
				gridview.setAdapter(adapter);
			}
		} else {

			// Any other stored value is treated as an image URL. bgimage is the placeholder and 0
			// means no error image. setImageUrl then binds the same URL to the NetworkImageView.
			imageLoader.get(thumb, com.android.volley.toolbox.ImageLoader.getImageListener(thumb_image, R.drawable.bgimage, 0));

			thumb_image.setImageUrl(thumb, imageLoader);

			if (!dashboard_icons.isEmpty()) {
				adapter = new Dashboard_Grid_TwoAdapter(this, R.layout.dashboard_grid_two_row, dashboard_icons);
				gridview.setAdapter(adapter);

			}
		}

		//to get big background image from appcontroller share prefernce

		SharedPreferences shared = getSharedPreferences("background", MODE_PRIVATE);
		// The same marker convention as the thumbnail: the default string means no URL was saved.
		String big_bg = shared.getString("background", "background");
		if (big_bg.equals("background")) {

			big_background.setBackgroundResource(R.drawable.bgimage);
			big_background.setVisibility(View.VISIBLE);

			mProgressBarHandler.gone();

		} else {

			// Returning false from both callbacks lets Glide apply its own result handling. The
			// progress bar is hidden here only on success.
			Glide
					.with(this)
					.load(big_bg)
					.listener(new RequestListener<String, GlideDrawable>() {

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							big_background.setVisibility(View.VISIBLE);
							mProgressBarHandler.gone();
							return false;
						}

						@Override
						public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {


							return false;
						}

					})
					.into(big_background);
			// A missing preference also equals the marker, so the blur task runs with argument 25
			// unless some other value was stored. The comparison ignores case.
			SharedPreferences shared_indigo=getSharedPreferences("indigo",MODE_PRIVATE);
			String blurred=shared_indigo.getString("blurred_bg","blurred_bg");
			if(blurred.equalsIgnoreCase("blurred_bg")){
				new BlurredAsynctask(this,25).execute(big_bg);
			}



		}


//set item click listener to grid view

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {
				// Position indexes dashboard_icons, the same list handed to the adapter, so tile
				// and data stay aligned.
				if(clickAvailable){
				//set target class from stored list
				target_class = dashboard_icons.get(position).getTarget();
				String links=dashboard_icons.get(position).getId();

				// The tile's target, id and text are passed with the application context rather
				// than this activity.
				new Dashboard_CommonThings().Menu_Content_Handling(target_class,links, getApplicationContext(),dashboard_icons.get(position).getText());

			}}
		});

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restart this activity without animation
		super.onRestoreInstanceState(savedInstanceState);
		// Instead of restoring state, a fresh instance is started without animation and this one
		// finishes, so onCreate rebuilds everything.
		Intent i = new Intent(this,Dashboard_Grid_Two.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings cmn = new Dashboard_CommonThings();
        // The last argument is the string "null", not a null reference.
        return cmn.Handle_Clicks(item, this, rel_main, gridview, "null");

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so what back does depends only on
		// backpressed_Actions.
		new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
	}
}
