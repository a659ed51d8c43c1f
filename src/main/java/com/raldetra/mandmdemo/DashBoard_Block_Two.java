/*
 * Shows the app's dashboard entries as a grid, with a thumbnail background and a full-screen
 * background whose sources are read from SharedPreferences. onCreate first offers a sync when an
 * update is pending. It then loads the entries through Dashboard_CommonThings.Dashboard_contents
 * in "grid" mode, binds them to the grid and loads both backgrounds. The overscroll listener and
 * the item-click listener share the clickAvailable flag, so taps made while the grid is being
 * pulled past its ends are dropped. Menu actions, item taps and the back button are all passed on
 * to Dashboard_CommonThings.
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

public class DashBoard_Block_Two extends AppCompatActivity {

    ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;

    RelativeLayout rel_main;
    BitmapDrawable launcher = null;
    String target_class;
    /**
     * Replaced in onCreate by the result of Dashboard_contents; the click listener looks up
     * entries here by grid position, so it must stay the same list the adapter was built from.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    DashBoard_Block_Adapter adapter;

    Intent i = null;
    GridView listview;
    private static String TAG_NAME = "name", TAG_URL = "icon";
    private static final String TAG_ID = "id";
    private static final String TAG_TARGET = "target";

    RelativeLayout toouch1;
    public static enum Entity {MENU, LINK, GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE}
    Entity target;

    AppUtils utils;
    /**
     * Starts true so taps work before any overscroll happens; only the overscroll listener writes
     * it and only the item-click listener reads it.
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
    /**
     * The order of steps matters: the grid must be found before the overscroll decor wraps it, and
     * dashboard_icons must be loaded before either adapter branch checks whether it is empty.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



        setContentView(R.layout.dashboard_block_2);
        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);
        utils = new AppUtils(this);
        CoordinatorLayout cordlayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // getUpdate() is checked for null before equals so that a missing value falls to the else
        // branch instead of throwing. "1" means an update is pending; choosing "Sync Now" stores
        // "1" through setUpdateNow and opens Flash, while "Later" leaves the stored value
        // unchanged.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(DashBoard_Block_Two.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {
                // do nothing
            }).show();
        } else {utils.setUpdateNow("0");}

        // Below KitKat the decor is detached again right after setup, so the listener registered
        // on it next is attached to a decor no longer bound to the grid.
        IOverScrollDecor mOverScrollDecor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mOverScrollDecor.detach();
        }

        // Items are not clickable while the grid is being over-scrolled
        mOverScrollDecor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View v = decor.getView();
                // Any non-zero offset in either direction blocks clicks, and only an offset of
                // exactly 0 allows them again. For example, a drag that reaches an offset of 12.5
                // sets the flag to false, and it turns true once the grid settles back to 0.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        // The progress bar is hidden once the contents are loaded, and gone() is called again in
        // several background branches below, so it may run more than once.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
        // The "grid" argument selects the content variant for this layout; the list-based
        // dashboard passes "list" instead.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");
        mProgressBarHandler.gone();

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background_image = (NetworkImageView) findViewById(R.id.background);
        ImageView bimage = (ImageView) findViewById(R.id.big_background);
        SharedPreferences sp = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key, so the string acts as a marker: a result of
        // "background_thumbnail" means no URL is stored, and the bundled bgimage is used instead.
        String thumpnail = sp.getString("background_thumbnail", "background_thumbnail");


        if (thumpnail.equals("background_thumbnail")) {
            background_image.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is set only when there are entries, so an empty result leaves the grid
            // without an adapter. Both branches build the adapter the same way and differ only in
            // how the thumbnail is loaded.
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Two.this, R.layout.dashboard_block_two,
                        dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            // Volley's image listener shows bgimage as the placeholder, and an error resource of 0
            // means no separate error image is set. setImageUrl then binds the same URL to the
            // NetworkImageView.
            mImageLoader.get(thumpnail, ImageLoader.getImageListener(background_image, R.drawable.bgimage, 0));
            background_image.setImageUrl(thumpnail, mImageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Two.this, R.layout.dashboard_block_two,
                        dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        SharedPreferences sp1 = getSharedPreferences("background", MODE_PRIVATE);
        // The same marker pattern as the thumbnail: "background" means no full-background URL is
        // stored, so the bundled drawable is shown and the progress bar is hidden at once.
        String background_url = sp1.getString("background", "background");
        if (background_url.equals("background")) {
            bimage.setBackgroundResource(R.drawable.bgimage);
            bimage.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Both listener callbacks return false, so Glide still carries out its normal
            // handling. It places the loaded image into bimage on success and its own error
            // handling on failure. bimage is made visible and the progress bar hidden only on
            // success.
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
                            bimage.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(bimage);
            // When "blurred_bg" has no stored value in the "indigo" preferences, the default
            // matches the marker (compared ignoring case), so the blur task runs on the same
            // background URL with the argument 25.
            SharedPreferences mprefs = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurredBG = mprefs.getString("blurred_bg", "blurred_bg");
            if (blurredBG.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask asynctask = new BlurredAsynctask(this, 25);
                asynctask.execute(background_url);
            }
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                                // Taps that arrive while an overscroll offset is
                                                // non-zero are ignored entirely; nothing is queued
                                                // for later.
                                                if (clickAvailable) {
                                                    // The position indexes dashboard_icons directly;
                                                    // this holds because the adapter was built from that
                                                    // same list.
                                                    target_class = dashboard_icons.get(position).getTarget();
                                                    String target_id =  dashboard_icons.get(position).getId();
                                                    Dashboard_CommonThings handling = new Dashboard_CommonThings();
                                                    handling.Menu_Content_Handling(target_class, target_id, getApplicationContext(),
                                                            dashboard_icons.get(position).getText());
                                                }
                                            }
                                        }
                );

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu selection, including its return value, is delegated to the helper with the
        // root layout, the grid and the literal string "null".
        return new Dashboard_CommonThings().Handle_Clicks(item, this, rel_main, listview, "null");
    }


    /**
     * Builds a same-sized ARGB_8888 bitmap, clears it to transparent, and draws an opaque rounded
     * rectangle with a 5-pixel radius. It then draws the source with SRC_IN, so source pixels
     * appear only where the rectangle was drawn. For a 100×100 input, the output is 100×100 with
     * its corners outside the 5-pixel arcs left transparent. The grey colour only supplies alpha
     * for the mask.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;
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
        // super.onBackPressed() is not called, so whatever happens on Back comes only from
        // backpressed_Actions.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }

}
