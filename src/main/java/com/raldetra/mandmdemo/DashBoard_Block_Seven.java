/*
 * Shows a grid dashboard screen built from the dashboard_block layout. On creation it offers a
 * sync prompt when the stored update flag is "1", fetches the dashboard entries, and binds them to
 * a GridView through DashBoard_Block_Adapter with dashboard_block_seven cells. It draws a
 * thumbnail background with Volley and a large one with Glide, each falling back to bgimage when
 * no URL is saved. The over-scroll listener sets clickAvailable and the item click listener reads
 * it, so cells only react when the grid is at rest. Menu actions, taps and the back key are handed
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

/**
 * Screen activity; unlike the other dashboard variant, it does not call setDisplayShowHomeEnabled
 * on the action bar.
 */
public class DashBoard_Block_Seven extends AppCompatActivity {

    BitmapDrawable launcher = null;
    RelativeLayout dashboard_layout;
    /**
     * Holds the list returned by Dashboard_contents; the position passed to the click listener is
     * used directly as an index into it, so it has to match what the adapter shows.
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
    /**
     * Shared between the two listeners: cleared while the grid is stretched by over-scroll and set
     * again once the offset returns to zero.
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
        setContentView(R.layout.dashboard_block);

        dashboard_layout = findViewById(R.id.layout);
        listview = findViewById(R.id.listview);
        utils = new AppUtils(this);
        CoordinatorLayout cl = findViewById(R.id.main_content);
        // The update prompt appears only for the exact value "1"; the null test prevents calling
        // equals on a missing value.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Block_Seven.this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);
            // Choosing Sync Now stores "1" through setUpdateNow and starts Flash, while Later
            // simply dismisses the dialog.
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(DashBoard_Block_Seven.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {
            }).show();
        } else {
            // When no update is pending, setUpdateNow receives "0".
            utils.setUpdateNow("0");
        }

        // setting up the overscroll
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // now lets listen to vertical and horizontal over-scroll offsets
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // On devices older than KitKat the over-scroll decoration is detached, though a
            // listener is still attached to it afterwards.
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View view = decor.getView();
                // A positive or negative offset disables clicks; a zero offset is the only case
                // that allows them.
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
        // Shown before the entries are fetched and hidden right after Dashboard_contents returns,
        // since that call completes on this thread.
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Block_Seven.this, actionBar, appname);
        // Fetches the entries for the "grid" presentation; the list replaces the empty one the
        // field started with.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Block_Seven.this, "grid");
        mProgressBarHandler.gone();

        // The shared Volley image loader from AppController, held in a local here and captured by
        // the thumbnail request below.
        final ImageLoader imgloader = AppController.getInstance().getImageLoader();
        final NetworkImageView background = findViewById(R.id.background);
        final ImageView big_background = findViewById(R.id.big_background);


        String bgUrlThumbnail;
        SharedPreferences bgThumbNailPreferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The fallback equals the key, so the string "background_thumbnail" signals that no
        // thumbnail URL has been stored.
        bgUrlThumbnail = bgThumbNailPreferences.getString(
                "background_thumbnail", "background_thumbnail");
        if (bgUrlThumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();

            // Each branch attaches the adapter only if there are entries, so an empty list leaves
            // the grid without an adapter.
            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Seven.this,
                        R.layout.dashboard_block_seven, dashboard_icons);
                listview.setAdapter(adapter);
            }
        } else {
            // bgimage is the placeholder while the thumbnail loads, and 0 is passed as the error
            // image; setImageUrl then binds the same URL to the view.
            imgloader.get(bgUrlThumbnail, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));
            background.setImageUrl(bgUrlThumbnail, imgloader);
            if (!dashboard_icons.isEmpty()) {

                adapter = new DashBoard_Block_Adapter(DashBoard_Block_Seven.this,
                        R.layout.dashboard_block_seven, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }


        String bgUrl;
        String bgKey = "background";
        SharedPreferences bgPrefs = getSharedPreferences(bgKey, MODE_PRIVATE);
        bgUrl = bgPrefs.getString(
                bgKey, bgKey);
        // A value equal to "background" means no full background URL is stored, so the bundled
        // drawable is shown and made visible directly.
        if (bgUrl.equals(bgKey)) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {

            // Returning false from both callbacks keeps Glide's normal handling; the view is made
            // visible and the spinner hidden only once the image is ready.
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
            // Because the default equals "blurred_bg", a missing preference also passes the
            // case-insensitive test below and starts the blur.
            String template_pref = sharedPreferences.getString(pref_key, pref_key);

            if (template_pref.equalsIgnoreCase(pref_key)) {
                // Starts BlurredAsynctask with this activity and the value 25, passing the stored
                // background URL to execute.
                new BlurredAsynctask(DashBoard_Block_Seven.this, 25).execute(bgUrl);
            }


        }


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    int position, long arg3) {

                // While an over-scroll is in progress the tap is ignored.
                if (clickAvailable) {

                    target_class = dashboard_icons.get(position).getTarget();
                    String id = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings commonThings = new Dashboard_CommonThings();

                    // Passes the tapped entry's target, id and text, with the application context
                    // rather than the activity.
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

        // Passes the literal text "null" as the last argument, not a null reference.
        return commonThings.Handle_Clicks(item, DashBoard_Block_Seven.this, rel_main, listview, "null");
    }

    /**
     * Produces a fresh ARGB_8888 copy of the input at the same size, with corners rounded to a
     * 5-pixel radius; for a 48x48 input the result is 48x48 with transparent corner arcs.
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
        // Fills the new bitmap with transparent pixels so that areas outside the rounded rectangle
        // keep alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN the bitmap is drawn only where the grey rounded rectangle already lies; the
        // grey acts purely as a mask and does not appear in the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    @Override
    public void onBackPressed() {
        // Skips super.onBackPressed, leaving back-key behaviour to backpressed_Actions.
        Dashboard_CommonThings commonThings = new Dashboard_CommonThings();
        commonThings.backpressed_Actions(getApplicationContext());
    }

}
