/*
 * Activity for the list-style dashboard. onCreate sets the toolbar and offers a sync dialog when
 * the stored update flag is "1". It loads the "list" entries from Dashboard_CommonThings into a
 * ListView through DashBoard_ListAdapter. It then applies background images whose URLs come from
 * SharedPreferences, falling back to a bundled image. Item clicks, menu selections and back
 * presses are delegated to Dashboard_CommonThings. The over-scroll listener and the item-click
 * listener share clickAvailable, so a tap made while the list is stretched past an edge does
 * nothing.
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

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * DashBoard_Right_Second is for "List" DashBoard.
 *
 */

@SuppressWarnings("deprecation")
public class DashBoard_Right_Second extends AppCompatActivity {

    Animation background1,background2,background3,background4;
    Animation animBlink,animMove;
    TextView t1,t2,t3,t4,b1,b2,b3,b4;
    ImageView im1,im2,im3,im4;
    RelativeLayout bdr1,bdr2,bdr3,bdr4,toouch1;
    BitmapDrawable launcher = null;
    public enum Entity
    {
        MENU, LINK , GENERAL_PROFILE , SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }
    private static final String TAG_ID ="id";
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    private static final String TAG_TARGET = "target";
    String target_class;
    Intent i=null;
    Entity target;
    AppUtils utils;
    ProgressBar_DynamicHandling mProgressBarHandler;
    RelativeLayout rel_main;
    private ActionBar actionBar;
    String appname;
    RelativeLayout animLayout;
    RelativeLayout dashboard_layout;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    ImageView postimage;

    DashBoard_ListAdapter adapter;
    ListView listview;
    /**
     * Set by the over-scroll listener and read by the item-click listener. Both run on the UI
     * thread.
     */
    Boolean clickAvailable = true;

    HashMap<String, String>map;
    ArrayList<HashMap<String, String>> dashboard_data;

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_main_list);

        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        listview = (ListView) findViewById(R.id.listview);
        utils = new AppUtils(DashBoard_Right_Second.this);
        CoordinatorLayout cd = (CoordinatorLayout)findViewById(R.id.main_content);

        // "Sync Now" sets update-now to "1" and restarts at Flash. "Later" leaves the flags
        // unchanged. When no update is pending, update-now is reset to "0".
        if(utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(DashBoard_Right_Second.this)
                    .setTitle("Update available...!");
            builder1.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton("Sync Now", (dialog, which) -> {
                        utils.setUpdateNow("1");
                         startActivity(new Intent(DashBoard_Right_Second.this, Flash.class));
                    })
                    .setNegativeButton("Later", (dialog, id) -> {
                    })
                    .show();
        } else {
            utils.setUpdateNow("0");
        }

        // The decorator is created for every API level. On devices older than KitKat it is
        // detached immediately, but the listener is still registered on it.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View v = decor.getView();
                // Item clicks are ignored while the list is over-scrolled.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });

        rel_main = (RelativeLayout)findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
        // The progress bar covers the synchronous content load below and is hidden right after it.
        mProgressBarHandler.show();

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this,actionBar,appname);

        // These entries back both the adapter and the click handler, so list positions map
        // directly onto this list.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this,"list");

        mProgressBarHandler.gone();

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView mImageView = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView)findViewById(R.id.big_background);

        SharedPreferences thumbnails_bg = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key, so reading "background_thumbnail" means no thumbnail
        // URL was saved and the bundled bgimage is used.
        String thumbnail_bg = thumbnails_bg.getString("background_thumbnail","background_thumbnail");

        if(thumbnail_bg.equals("background_thumbnail"))
        {
            mImageView.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // An empty entry list leaves the ListView without an adapter, which is why the adapter
            // is built only when entries exist.
            if(!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(this, R.layout.dashboard_right_second, dashboard_icons);
                listview.setAdapter(adapter);
            }

        }
        else
        {
            // Volley shows bgimage as the placeholder while the thumbnail URL loads. An error
            // resource of 0 sets no error image.
            mImageLoader.get(thumbnail_bg,
                    ImageLoader.getImageListener(mImageView,R.drawable.bgimage, 0));
            mImageView.setImageUrl(thumbnail_bg,mImageLoader);

            if(!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Right_Second.this, R.layout.dashboard_right_second, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }

        SharedPreferences background_s = getSharedPreferences("background", MODE_PRIVATE);
        // The same sentinel rule applies: the key name as the value means no background URL is
        // stored.
        String background_url = background_s.getString("background","background");

        if(background_url.equals("background"))
        {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else
        {
            Glide.with(this).load(background_url).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The full background is made visible and the progress bar hidden only once
                    // the image is ready. Returning false lets Glide still apply it.
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }
            }).into(big_background);
            SharedPreferences blur_bg = getSharedPreferences("indigo", MODE_PRIVATE);
            // While the stored blurred-background value is still the default, a BlurredAsynctask
            // is started for the same background URL.
            String blur_bg_url = blur_bg.getString("blurred_bg","blurred_bg");

            if(blur_bg_url.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(DashBoard_Right_Second.this, 25).execute(background_url);
            }
        }

        listview.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) ->
        {
            if (clickAvailable) {
                target_class = dashboard_icons.get(position).getTarget();
                String contentid = dashboard_icons.get(position).getId();
                // Clicks pass the entry's target, id and title along with the application context,
                // not this activity.
                new Dashboard_CommonThings().Menu_Content_Handling(target_class, contentid, DashBoard_Right_Second.this.getApplicationContext(), dashboard_icons.get(position).getText());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The literal string "null" is passed as the last argument, and the handler's result is
        // returned as the menu-handled flag.
        return new Dashboard_CommonThings().Handle_Clicks(item,this,rel_main,listview,"null");
    }

    /**
     * Paints an opaque rounded rectangle with a 5-pixel corner radius on a transparent ARGB_8888
     * canvas the size of the input. It then draws the input with SRC_IN, which keeps source pixels
     * only where that mask is opaque. A 100×50 bitmap therefore comes back as 100×50 with its four
     * corners cut to transparency.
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
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish-on-back does not happen. Leaving the screen
        // depends entirely on backpressed_Actions.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
