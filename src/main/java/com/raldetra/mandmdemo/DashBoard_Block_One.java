/*
 * Builds a grid dashboard screen. On creation it may show a sync prompt, loads the dashboard
 * entries through Dashboard_CommonThings, fills a GridView with them, and paints a thumbnail and a
 * full background from URLs saved in shared preferences, falling back to the bundled bgimage
 * drawable. An over-scroll listener and the grid's click listener share the clickAvailable flag,
 * so taps are ignored while the grid is stretched past an edge. Item taps, toolbar actions and the
 * back key are all handed to Dashboard_CommonThings, and a static helper rounds the corners of a
 * bitmap.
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

/**
 * Activity whose screen layout is dashboard_block_1 and whose grid cells are inflated from
 * dashboard_block_one by DashBoard_Block_Adapter.
 */
public class DashBoard_Block_One extends AppCompatActivity {
    BitmapDrawable launcher = null;
    RelativeLayout dashboard_layout;
    /**
     * Entries shown in the grid, replaced in onCreate by the result of Dashboard_contents; the
     * click listener indexes it by the clicked position, so it must hold the same list the adapter
     * was built with.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    ProgressBar_DynamicHandling mProgressBarHandler;
    Intent i = null;
    GridView listview;
    ArrayList<HashMap<String, String>> dashboard_data;
    DashBoard_Block_Adapter adapter;
    RelativeLayout rel_main;
    TextView t1, t2, t3, t4, b1, b2, b3, b4;
    String target_class;
    RelativeLayout toouch1;
    private ActionBar actionBar;
    String appname;
    HashMap<String, String> map;
    RelativeLayout animLayout;
    Entity target;
    private static String TAG_URL = "icon";
    private final static String TAG_ID = "id";
    private static String TAG_NAME = "name";
    private final static String TAG_TARGET = "target";
    ImageView postimage, im1, im2, im3, im4;
    Animation background1, background2, background3, background4, animMove, animBlink;
    RelativeLayout bdr1, bdr2, bdr3, bdr4;
    private ImageLoader mThumbBgLoader;
    /**
     * Written by the over-scroll listener and read by the item click listener; false while the
     * grid is pulled past an edge, so a drag that ends over a cell does not open it.
     */
    Boolean clickAvailable = true;
    AppUtils utils;

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE,
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_block_1);

        dashboard_layout = findViewById(R.id.layout);
        listview = findViewById(R.id.listview);
        utils = new AppUtils(this);
        CoordinatorLayout cl = findViewById(R.id.main_content);
        // Only the exact string "1" brings up the prompt; the null check comes first so equals is
        // never called on null.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Block_One.this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);
            // Sync Now records the choice with setUpdateNow("1") and opens Flash; Later only
            // closes the dialog.
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(DashBoard_Block_One.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {
            }).show();
        } else {
            // With no pending update the now-flag is set to "0".
            utils.setUpdateNow("0");
        }

        // setting up the overscroll
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // now lets listen to vertical and horizontal over-scroll offsets
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat the bounce effect is removed again, but the listener below is still
            // registered.
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View view = decor.getView();
                // Any nonzero offset, in either direction, blocks clicks; only an offset of
                // exactly 0 enables them again.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }

            }
        });

        rel_main = findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        // The spinner is hidden a few lines later, right after Dashboard_contents returns, because
        // that call runs on this thread.
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        actionBar.setDisplayShowHomeEnabled(true);
        Dashboard_CommonThings.setActionBar(DashBoard_Block_One.this, actionBar, appname);
        // The "grid" argument is passed through to Dashboard_contents, and the returned list
        // becomes the grid's data.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Block_One.this, "grid");
        mProgressBarHandler.gone();


        mThumbBgLoader = AppController.getInstance().getImageLoader();
        final NetworkImageView background = findViewById(R.id.background);
        final ImageView big_background = findViewById(R.id.big_background);


        String bgUrlThumbnail;
        SharedPreferences bgThumbNailPreferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key itself, so getting back "background_thumbnail" means no
        // thumbnail URL was saved.
        bgUrlThumbnail = bgThumbNailPreferences.getString(
                "background_thumbnail", "background_thumbnail");
        if (bgUrlThumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            // The adapter is attached in both branches, but only when there are entries; with an
            // empty list the grid gets no adapter and shows nothing.
            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(DashBoard_Block_One.this,
                        R.layout.dashboard_block_one, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            // Volley shows bgimage while loading and passes 0 as the error image; setImageUrl then
            // binds the same URL to the NetworkImageView.
            mThumbBgLoader.get(bgUrlThumbnail, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));
            background.setImageUrl(bgUrlThumbnail, mThumbBgLoader);
            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(DashBoard_Block_One.this,
                        R.layout.dashboard_block_one, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }


        String bgUrl;
        String bgKey = "background";
        SharedPreferences bgPrefs = getSharedPreferences(bgKey, MODE_PRIVATE);
        bgUrl = bgPrefs.getString(
                bgKey, bgKey);
        // Same sentinel rule as the thumbnail: a value equal to the key means no background URL is
        // stored, so the bundled drawable is shown at once.
        if (bgUrl.equals(bgKey)) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            // Both callbacks return false, so Glide still applies the loaded image or its own
            // error handling; only on success is the view made visible and the spinner hidden.
            Glide.with(this).load(bgUrl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }
            }).into(big_background);

            String temlate_pref_key = "indigo";
            String pref_key = "blurred_bg";
            SharedPreferences sharedPreferences = getSharedPreferences(temlate_pref_key, MODE_PRIVATE);
            // The blur runs when the "indigo" preference holds "blurred_bg" in any letter case,
            // and that includes the case where nothing was saved, since the default is the same
            // string.
            String template_pref = sharedPreferences.getString(pref_key, pref_key);

            if (template_pref.equalsIgnoreCase(pref_key)) {
                // BlurredAsynctask is given this activity, the value 25 and the full background
                // URL.
                new BlurredAsynctask(DashBoard_Block_One.this, 25).execute(bgUrl);
            }


        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {

                // Taps that arrive during an over-scroll are dropped.
                if (clickAvailable) {

                    target_class = dashboard_icons.get(position).getTarget();
                    String id = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings commonThings = new Dashboard_CommonThings();

                    // The tapped entry's target, id and label are sent along with the application
                    // context, not the activity.
                    commonThings.Menu_Content_Handling(target_class, id, getApplicationContext(),
                            dashboard_icons.get(position).getText());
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
        Dashboard_CommonThings commonThings = new Dashboard_CommonThings();

        // The string "null" is passed here, not a null reference.
        return commonThings.Handle_Clicks(item, DashBoard_Block_One.this, rel_main, listview, "null");
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as the input with its corners cut to a 5-pixel
     * radius, leaving the input unchanged; for example, a 100x100 icon gives a 100x100 result
     * whose four corner arcs are transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Clearing to full transparency first means every pixel outside the rounded shape ends
        // with alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source bitmap only where the grey shape was drawn, so the grey itself
        // never shows and serves only as the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so backpressed_Actions alone decides what the back
        // key does.
        Dashboard_CommonThings commonThings = new Dashboard_CommonThings();
        commonThings.backpressed_Actions(getApplicationContext());
    }

}
