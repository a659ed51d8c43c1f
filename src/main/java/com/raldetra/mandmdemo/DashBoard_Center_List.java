/*
 * Shows the app's dashboard entries as a vertical list over two backgrounds, one a thumbnail and
 * one a full image, whose URLs come from SharedPreferences. onCreate offers a sync when an update
 * is pending. It sets up overscroll on the list, loads the entries through
 * Dashboard_CommonThings.Dashboard_contents in "list" mode, binds them with DashBoard_ListAdapter
 * and loads the backgrounds through Volley and Glide. The clickAvailable flag is shared by the
 * overscroll listener, which clears it while the list is pulled past its ends, and the item-click
 * listener, which ignores taps while it is false. Menu selections, item taps and Back are passed
 * on to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.annotation.TargetApi;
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

public class DashBoard_Center_List extends AppCompatActivity {

    ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;
    RelativeLayout rel_main;
    BitmapDrawable launcher = null;
    String target_class;
    /**
     * Reassigned in onCreate from Dashboard_contents; the click handler reads entries here by list
     * position, so this must remain the list the adapter wraps.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    DashBoard_ListAdapter adapter;

    Intent i = null;
    ListView listview;
    private static String TAG_NAME = "name", TAG_URL = "icon";
    private static final String TAG_ID = "id";
    private static final String TAG_TARGET = "target";

    RelativeLayout toouch1;
    public static enum Entity {MENU, LINK, GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE}
    Entity target;

    AppUtils utils;
    /**
     * Initially true so the first taps work; it changes only from overscroll updates.
     */
    Boolean clickAvailable = true;

    Animation animMove;
    Animation animBlink;

    TextView b1, b2, b3, b4, t1, t2, t3, t4;
    RelativeLayout bdr1, bdr2, bdr3, bdr4;
    ImageView im1, im2, im3, im4;
    Animation background1, background2, background3, background4;
    RelativeLayout animLayout;
    RelativeLayout dashboard_layout;
    ImageView postimage;
    private ActionBar actionBar;
    String appname;
    ProgressBar_DynamicHandling mProgressBarHandler;

    // Set up the layout and initialize views
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_center_main); // Set the content view
        listview = (ListView) findViewById(R.id.listview); // Find the ListView by its ID
        utils = new AppUtils(this); // Initialize AppUtils
        CoordinatorLayout cordlayout = (CoordinatorLayout) findViewById(R.id.main_content); // Find the CoordinatorLayout

        // Check for updates and show a dialog if available
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(DashBoard_Center_List.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {
                // do nothing
            }).show();
        } else {utils.setUpdateNow("0");}

        IOverScrollDecor mOverScrollDecor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        // Control OverScroll behavior for the ListView
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // On devices before KitKat the decor is removed again, so the overscroll effect and
            // its update listener are set up only to be detached there.
            mOverScrollDecor.detach();
        }

        mOverScrollDecor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View v = decor.getView();
                // Both positive and negative offsets block taps, and only an exact 0 allows them
                // again. For example, offset −8.0 during a pull at the bottom blocks taps, and the
                // return to 0.0 allows them.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });

        // Initialize the ProgressBarHandler
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        // The progress bar covers rel_main during loading; gone() is called after the contents
        // load and again in the background branches, so repeated calls must be harmless.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));
        // "list" selects the list variant of the dashboard contents, matching the ListView and row
        // layout used below.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this,"list");
        mProgressBarHandler.gone();

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background_image = (NetworkImageView) findViewById(R.id.background);
        ImageView imageView = (ImageView) findViewById(R.id.big_background);
        SharedPreferences sp = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default equals the key, so getting "background_thumbnail" back means nothing is
        // stored and the bundled bgimage is used.
        String thumpnail = sp.getString("background_thumbnail", "background_thumbnail");

        // Load and display the background image
        if (thumpnail.equals("background_thumbnail")) {
            background_image.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // With no entries the ListView gets no adapter at all and stays empty. The adapter
            // setup is the same in both branches; only the thumbnail source differs.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Center_List.this, R.layout.dashboard_left_third,
                        dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            // bgimage serves as the default image while the request runs; an error resource of 0
            // means no separate error image.
            mImageLoader.get(thumpnail, ImageLoader.getImageListener(background_image, R.drawable.bgimage, 0));
            background_image.setImageUrl(thumpnail, mImageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Center_List.this, R.layout.dashboard_left_third,
                        dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        SharedPreferences sp1 = getSharedPreferences("background", MODE_PRIVATE);
        // Same marker scheme: the value "background" stands for "no URL stored".
        String background_url = sp1.getString("background", "background");

        // Load and display the full background image, using Glide when one is stored
        if (background_url.equals("background")) {
            imageView.setBackgroundResource(R.drawable.bgimage);
            imageView.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Returning false from both callbacks lets Glide proceed with its default handling.
            // The image view is made visible and the progress bar hidden only in onResourceReady,
            // so a failed load leaves the view's visibility as the layout set it.
            Glide
                    .with(this)
                    .load(background_url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imageView.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(imageView);
            SharedPreferences mprefs = getSharedPreferences("indigo", MODE_PRIVATE);
            // The blur runs when the "blurred_bg" key is absent from the "indigo" preferences or
            // equals "blurred_bg" ignoring case, using the same URL and the argument 25.
            String blurredBG = mprefs.getString("blurred_bg", "blurred_bg");

            // Apply blur effect to the background image
            if (blurredBG.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask asynctask = new BlurredAsynctask(this, 25);
                asynctask.execute(background_url);
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The guard drops taps made mid-overscroll rather than deferring them.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String target_id =  dashboard_icons.get(position).getId();
                    Dashboard_CommonThings handling = new Dashboard_CommonThings();
                    // The entry's target, id and text are passed with the application context, not
                    // the activity, so anything the helper starts runs from a non-activity
                    // context.
                    handling.Menu_Content_Handling(target_class, target_id, getApplicationContext(),dashboard_icons.get(position).getText());
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle menu item clicks using the Dashboard_CommonThings utility class
        return new Dashboard_CommonThings().Handle_Clicks(item, this, rel_main, listview, "null");
    }

    /**
     * Makes a transparent bitmap of the same size and draws an opaque 5-pixel-radius rounded
     * rectangle as a mask. SRC_IN then keeps source pixels only inside that mask. For a 64×48
     * input, the output is 64×48 with corners outside the 5-pixel arcs left transparent; the grey
     * colour matters only for its full alpha.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // Create an output bitmap
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        // Draw the rounded corner bitmap
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void onBackPressed()
    {
        // Handle back button press using the Dashboard_CommonThings utility class
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }


}
