/*
 * Shows the dashboard entries in a GridView through Dashboard_Grid_ThreeAdapter, using entries
 * loaded by Dashboard_contents in "grid" mode. onCreate runs an optional sync prompt, the progress
 * bar, the over-scroll effect, the toolbar and the entries, then a thumbnail and a full background
 * whose URLs come from SharedPreferences, and finally the click handler. The over-scroll listener
 * and the click handler share clickAvailable, so taps only act while the grid is at rest. When the
 * system restores saved state, onRestoreInstanceState replaces the activity with a fresh instance.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Dashboard_Grid_Three extends AppCompatActivity {
	Dashboard_Grid_ThreeAdapter adapter;
	GridView gridview;
	BitmapDrawable launcher = null;
    /**
     * Typed with DashBoard_Left_Second.Entity rather than the Entity enum declared in this class.
     */
    DashBoard_Left_Second.Entity target;
	private ActionBar actionBar;
	String appname, target_class;
	RelativeLayout rel_main;

	ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
	ProgressBar_DynamicHandling mProgressBarHandler;
	private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    AppUtils utils;
	HashMap<String, String> map;
	/**
	 * Starts true, becomes false while the grid is over-scrolled, and is checked before any tap is
	 * handled.
	 */
	Boolean clickAvailable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_grid_three);
		gridview = (GridView) findViewById(R.id.grid_three);
        utils = new AppUtils(Dashboard_Grid_Three.this);
		CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.main_content);
		String update = utils.getUpdate();
		// A pending sync is flagged as "1". The dialog does not block, so setup continues behind
		// it.
		if (update != null && update.equals("1")) {
			new AlertDialog.Builder(this)
					.setTitle("Update available...!")
					.setMessage("Do you want to sync now ?")
					.setIcon(R.drawable.ic_launcher)
					.setPositiveButton("Sync Now", (dialog, which) -> {
						// Stores "1" through setUpdateNow, then starts Flash without finishing
						// this activity.
						utils.setUpdateNow("1");
						startActivity(new Intent(Dashboard_Grid_Three.this, Flash.class));
					})
					.setNegativeButton("Later", (dialog, which) -> {

					})
					.show();
		} else {
			// With no pending update the stored flag is set back to "0".
			utils.setUpdateNow("0");
		}
		rel_main = (RelativeLayout) findViewById(R.id.layout);
		mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
		// Shown before the entries load and hidden again after Dashboard_contents returns.
		mProgressBarHandler.show();
		IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);

		// Below API 19 the over-scroll effect is detached right after being attached.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			decor.detach();
		}

		// Grid item clicks are ignored while the grid is being over-scrolled
		decor.setOverScrollUpdateListener((decor1, state, offset) -> {
			decor1.getView();
			// Any offset other than zero blocks taps; for example, an offset of -8 while dragging
			// past the bottom blocks them until the offset returns to exactly 0.
			if (offset > 0) {
				clickAvailable = false;
			} else if (offset < 0) {
				clickAvailable = false;
			} else {
				clickAvailable = true;
			}
		});
		// setting toolbar as actionbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		appname = getString(R.string.app_name);
		Dashboard_CommonThings.setActionBar(Dashboard_Grid_Three.this, actionBar,appname);
		launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
		// "grid" mode is passed here where the list screen passes "list"; the result is the list
		// the click handler indexes.
		dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_Grid_Three.this,"grid");
		mProgressBarHandler.gone();
		ImageLoader imageloader = AppController.getInstance().getImageLoader();
		NetworkImageView networkImage = (NetworkImageView) findViewById(R.id.background);
		String bg_url,bg_thumbnail;
		ImageView background_Image = (ImageView)findViewById(R.id.big_background);
		SharedPreferences bg_Preferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
		bg_thumbnail = bg_Preferences.getString("background_thumbnail", "background_thumbnail");
		// The default equals the key name, so an absent preference selects the bundled bgimage.
		if (bg_thumbnail.equals("background_thumbnail")) {
			networkImage.setBackgroundResource(R.drawable.bgimage);
			mProgressBarHandler.gone();
			if (!dashboard_icons.isEmpty()) {
				// Both branches build the adapter only when entries exist, so an empty result
				// leaves the grid without an adapter.
				adapter = new Dashboard_Grid_ThreeAdapter(Dashboard_Grid_Three.this, R.layout.dashboard_grid_two_row, dashboard_icons);
				gridview.setAdapter(adapter);
			}
		}else{
			// bgimage is shown until the image loads, and 0 means no error image. NetworkImageView
			// also requests the same URL.
			imageloader.get(bg_thumbnail,ImageLoader.getImageListener(networkImage,R.drawable.bgimage,0));
			networkImage.setImageUrl(bg_thumbnail,imageloader);
			if (!dashboard_icons.isEmpty()) {
				adapter = new Dashboard_Grid_ThreeAdapter(Dashboard_Grid_Three.this, R.layout.dashboard_grid_two_row, dashboard_icons);
				gridview.setAdapter(adapter);
			}
		}
		SharedPreferences background_Preferences = getSharedPreferences("background", MODE_PRIVATE);
		// Same pattern: an absent "background" key falls back to the bundled bgimage.
		bg_url = background_Preferences.getString("background", "background");
		if (bg_url.equals("background")) {
			background_Image.setBackgroundResource(R.drawable.bgimage);
			background_Image.setVisibility(View.VISIBLE);
			mProgressBarHandler.gone();
		}else{
			Glide.with(Dashboard_Grid_Three.this)
					.load(bg_url)
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

							// Returning false leaves failure handling to Glide.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							background_Image.setVisibility(View.VISIBLE);
							mProgressBarHandler.gone();

							// Returning false lets Glide still place the drawable into
							// background_Image.
							return false;
						}
					})
					.into(background_Image);
			SharedPreferences indigo_Preference = getSharedPreferences("indigo", MODE_PRIVATE);
			// The blur task runs when the preference is missing or equals "blurred_bg" in any
			// letter case.
			String isBlur = indigo_Preference.getString("blurred_bg", "blurred_bg");
			if (isBlur.equalsIgnoreCase("blurred_bg")) {
				new BlurredAsynctask(Dashboard_Grid_Three.this, 25).execute(bg_url);
			}

		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
				// Taps made during over-scroll are dropped.
				if (clickAvailable) {
					target_class = dashboard_icons.get(position).getTarget();
					String menu_id = dashboard_icons.get(position).getId();
					// The entry at the tapped position supplies the target, id and text, and the
					// application context is passed rather than this activity.
					new Dashboard_CommonThings().Menu_Content_Handling(target_class, menu_id, getApplicationContext(),dashboard_icons.get(position).getText());
				}
			}

		});

	}

	/**
	 * This runs after onCreate has already built the screen. It starts a fresh copy of this
	 * activity with no animation, suppresses the transition with (0, 0), and finishes this one, so
	 * restored state never shapes the visible screen.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Intent intent = new Intent(this, Dashboard_Grid_Three.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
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
		// Every menu item goes to Dashboard_CommonThings with the root layout, the grid and the
		// literal "null", and its result is returned as the handled flag.
		return new Dashboard_CommonThings().Handle_Clicks(item,Dashboard_Grid_Three.this,rel_main,gridview,"null");
	}
	@Override
	public void onBackPressed(){
		// super.onBackPressed is not called, so back handling depends entirely on
		// Dashboard_CommonThings.
		new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
	}
	/**
	 * Eight constants.
	 */
	public enum Entity{
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	}

}
