/*
 * Shows the home screen as a grid of dashboard tiles read through Dashboard_CommonThings for the
 * "grid" style, drawn over a thumbnail background and a full-size background whose image URLs come
 * from shared preferences. onCreate sets everything up in one fixed order: an optional sync
 * prompt, over-scroll handling, the toolbar, tile loading, the two backgrounds, then the tile
 * click handler. The over-scroll listener and the click handler share the clickAvailable flag, so
 * a tap is ignored while the grid is stretched past either end. Menu actions, tile taps and the
 * Back key are all passed to Dashboard_CommonThings.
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

public class DashBoard_Block_Six extends AppCompatActivity {
    private static final String TAG_TARGET = "target";
    private static final String TAG_ID = "id";
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    BitmapDrawable launcher = null;
    GridView listview;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    Intent i = null;
    String target_class;
    DashBoard_Block_Adapter adapter;
    String appname;
    ProgressBar_DynamicHandling mProgressBarHandler;
    ArrayList<HashMap<String, String>> dashboard_data;
    Animation animBlink;
    RelativeLayout dashboard_layout, bdr1, bdr2, bdr3, bdr4;
    TextView b1, b2, b3, b4;
    TextView t1, t2, t3, t4;
    ImageView im1, im2, im3, im4;
    Animation background1, background2, background3, background4;
    RelativeLayout animLayout;
    Animation animMove;
    RelativeLayout rel_main;
    AppUtils utils;
    private ActionBar actionBar;
    HashMap<String, String> map;
    Entity target;
    RelativeLayout toouch1;
    ImageView postimage;
    /**
     * Written by the over-scroll listener and read by the grid click handler; it starts true so
     * taps work before any scrolling happens.
     */
    Boolean clickAvailable = true;

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }

    /**
     * Called when the activity is first created.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block);
        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (GridView) findViewById(R.id.listview);
        utils = new AppUtils(DashBoard_Block_Six.this);

        CoordinatorLayout coordinator = (CoordinatorLayout) findViewById(R.id.main_content);


        // The null check runs first so a missing update flag skips the prompt instead of throwing;
        // only the exact string "1" opens the dialog.
        if(utils.getUpdate() != null && utils.getUpdate().equals("1")){
            AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Block_Six.this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            // Sync Now records that the update was requested and opens Flash; show() does not
            // block, so the rest of onCreate carries on while the dialog is up.
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                Intent i = new Intent(DashBoard_Block_Six.this, Flash.class);

                startActivity(i);
            })
            .setNegativeButton("Later", (dialog,which) -> {

            })
            .show();
        }else{
            // With no pending update the update-now flag is reset to "0".
            utils.setUpdateNow("0");
        }

        IOverScrollDecor verticalOverScroll = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // Below KitKat the over-scroll effect is removed from the grid, though the listener below
        // is still set on the decorator.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            verticalOverScroll.detach();
        }
        verticalOverScroll.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int i, float v) {
                decor.getView();
                // Clicks are blocked while the grid is over-scrolled in either direction
                if (v > 0) {
                    clickAvailable = false;
                } else if (v < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });

        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Block_Six.this, rel_main);
        // The progress bar sits on the root layout while tiles load; gone() is also called in the
        // background branches below.
        mProgressBarHandler.show();
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);

        Dashboard_CommonThings.setActionBar(DashBoard_Block_Six.this, actionBar, appname);
        // Tiles are read for the "grid" style; if the list comes back empty no adapter is set
        // below, so the grid stays blank and gets no clicks.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Block_Six.this, "grid");
        mProgressBarHandler.gone();

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView background_view = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences bg_thumnail = getSharedPreferences("background_thumbnail",
                Context.MODE_PRIVATE);
        // The default value equals the key itself, so reading back "background_thumbnail" means no
        // thumbnail URL was stored and the bundled bgimage is used.
        String background_thumnail = bg_thumnail.getString("background_thumbnail",
                "background_thumbnail");
        if (background_thumnail.equals("background_thumbnail")) {
            background_view.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                // Each tile is inflated from dashboard_block_six; the adapter setup is the same in
                // both branches, only the background source differs.
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Six.this,R.layout.dashboard_block_six, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            // Volley shows bgimage while the URL loads; an error resource of 0 means no error
            // image is set on failure.
            imageLoader.get(background_thumnail, ImageLoader.getImageListener(background_view, R.drawable.bgimage, 0));
            background_view.setImageUrl(background_thumnail, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Six.this,R.layout.dashboard_block_six, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        SharedPreferences sp_bg = getSharedPreferences("background",
                Context.MODE_PRIVATE);
        // Same sentinel rule: a value of "background" means no full-size image URL is stored.
        String background = sp_bg.getString("background",
                "background");
        if (background.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        } else {
            // Glide loads the URL asynchronously, so the view is made visible and the progress bar
            // hidden only once the image is ready.
            Glide.with(DashBoard_Block_Six.this)
                    .load(background)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean
                                isFirstResource) {
                            // Returning false leaves failure handling to Glide's default behaviour
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable>
                                target, boolean isFromMemoryCache, boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            // Returning false lets Glide put the drawable into big_background
                            // itself.
                            return false;
                        }
                    })
                    .into(big_background);
            SharedPreferences sp_bbg = getSharedPreferences("indigo",
                    Context.MODE_PRIVATE);
            String blurred_bg = sp_bbg.getString("blurred_bg",
                    "blurred_bg");
            // Blurring runs when "indigo" holds no "blurred_bg" value or the stored value equals
            // "blurred_bg" ignoring case; any other stored value skips it.
            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                // Starts BlurredAsynctask with 25 and the background URL, alongside the Glide load
                // already under way.
                new BlurredAsynctask(DashBoard_Block_Six.this, 25).execute(background);
            }

        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps arriving while the grid is over-scrolled are dropped.
                if(clickAvailable) {
                    // Position i indexes dashboard_icons directly, which matches the grid because
                    // the adapter was built from this same list.
                    target_class = dashboard_icons.get(i).getTarget();
                    String tid = dashboard_icons.get(i).getId();
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, tid, getApplicationContext(), dashboard_icons.get(i).getText());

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
        // The last argument is the four-letter string "null", not a null reference.
        return new Dashboard_CommonThings().Handle_Clicks(item, DashBoard_Block_Six.this, rel_main, listview,"null");
    }

    /**
     * Returns a copy of bitmap, the same size, with corners rounded to a 5-pixel radius: an opaque
     * rounded rectangle is drawn as a mask, then SRC_IN keeps source pixels only where the mask
     * has alpha. A 100 by 60 input gives a 100 by 60 output whose corner areas outside the 5-pixel
     * arcs are transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so pixels survive only inside the mask.
        canvas.drawARGB(0, 0, 0, 0);
        // Under SRC_IN only the mask's alpha counts; its grey colour never reaches the output.
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rects are equal, so the bitmap is copied one to one with no
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the default Back handling is skipped and
        // backpressed_Actions alone decides what happens.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }

}
