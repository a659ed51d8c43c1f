/*
 * Builds a dashboard screen that shows the menu entries in a ListView and hands taps on them to
 * Dashboard_CommonThings. All setup happens in onCreate, in this order: an optional sync prompt,
 * the over-scroll effect, the toolbar, the entries from Dashboard_contents in "list" mode, then a
 * thumbnail and a full background whose URLs come from SharedPreferences, and last the click
 * handler. The over-scroll listener and the click handler share the clickAvailable flag, so a tap
 * only acts while the list is at rest. Menu, options and back events go to new
 * Dashboard_CommonThings instances, and getRoundedCornerBitmap is a separate static helper.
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
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Right_Third extends AppCompatActivity {
    DashBoard_ListAdapter adapter;
    ListView listview;
    BitmapDrawable launcher = null;
    private ActionBar actionBar;
    String appname, target_class;
    RelativeLayout rel_main;
    Animation animBlink;
    /**
     * Replaced in onCreate by the result of Dashboard_contents; the click handler looks entries up
     * by the tapped position, so this must stay the same list the adapter shows.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    ArrayList<HashMap<String, String>> dashboard_data;
    Intent i = null;
    ProgressBar_DynamicHandling mProgressBarHandler;
    Animation background1,background2,background3,background4;
    RelativeLayout bdr1,bdr2,bdr3,bdr4,toouch1;
    ImageView im1,im2,im3,im4,postimage;
    TextView t1,t2,t3,t4,b1,b2,b3,b4;
    Entity target;
    private static String TAG_NAME = "name";
    private static final String TAG_TARGET = "target";
    private static final String TAG_ID = "id";
    private static String TAG_URL = "icon";
    HashMap<String, String> map;
    RelativeLayout animLayout;
    AppUtils utils;
    /**
     * Set by the over-scroll listener and read by the item-click handler; it starts true so taps
     * work before any scroll happens.
     */
    Boolean clickAvailable = true;
    Animation animMove;
    RelativeLayout dashboard_layout;
    /**
     * TargetApi only affects lint checks and does not stop onCreate running on older devices,
     * which is why the SDK check below is still needed.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_main_list);
        dashboard_layout = (RelativeLayout)findViewById(R.id.layout);
        listview = (ListView) findViewById(R.id.listview);
        utils = new AppUtils(DashBoard_Right_Third.this);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.main_content);
        String update = utils.getUpdate();
        // The null check comes first so a missing value skips the prompt. The dialog does not
        // block, so onCreate keeps building the screen behind it.
        if (update != null && update.equals("1")) {
            new AlertDialog.Builder(this)
                    .setTitle("Update available...!")
                    .setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton("Sync Now", (dialog, which) -> {
                        // Stores "1" through setUpdateNow, then starts Flash on top of this
                        // activity without finishing it.
                        utils.setUpdateNow("1");
                        startActivity(new Intent(DashBoard_Right_Third.this, Flash.class));
                    })
                    .setNegativeButton("Later", (dialog, which) -> {

                    })
                    .show();
        } else {
            // With no pending update the stored flag is set back to "0".
            utils.setUpdateNow("0");
        }

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);

        // Below API 19 the over-scroll effect is detached from the list right after being
        // attached.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        // List item clicks are ignored while the list is being over-scrolled
        decor.setOverScrollUpdateListener((decor1, state, offset) -> {
            decor1.getView();
            // Any offset other than zero counts as over-scroll. For example, pulling 12.5 past the
            // top blocks taps, and they are allowed again once the offset returns to exactly 0.
            if (offset > 0) {
                clickAvailable = false;
            } else if (offset < 0) {
                clickAvailable = false;
            } else {
                clickAvailable = true;
            }
        });
        //Initializing ProgressBar for loading animation
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        // The progress bar is attached to the root layout and hidden once the entries are loaded.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
        mProgressBarHandler.show();
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));

        // setting toolbar as actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Right_Third.this, actionBar,appname);
        // Loads the entries synchronously on this thread, so the list is complete before the
        // adapter is built below.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Right_Third.this,"list");
        mProgressBarHandler.gone();
        ImageLoader imageloader = AppController.getInstance().getImageLoader();
        NetworkImageView networkImage = (NetworkImageView) findViewById(R.id.background);
        String bg_url,bg_thumbnail;
        ImageView background_Image = (ImageView)findViewById(R.id.big_background);
        SharedPreferences bg_Preferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default is the key's own name, so a missing preference compares equal to it and
        // selects the bundled bgimage.
        bg_thumbnail = bg_Preferences.getString("background_thumbnail", "background_thumbnail");
        if (bg_thumbnail.equals("background_thumbnail")) {
            networkImage.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                // With an empty list no adapter is set and the list stays blank.
                adapter = new DashBoard_ListAdapter(DashBoard_Right_Third.this, R.layout.dashboard_right_third, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }else{
            // The listener shows bgimage until the image arrives, and the 0 means no separate
            // error image. setImageUrl then makes the NetworkImageView request the same URL
            // itself.
            imageloader.get(bg_thumbnail,ImageLoader.getImageListener(networkImage,R.drawable.bgimage,0));
            networkImage.setImageUrl(bg_thumbnail,imageloader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new DashBoard_ListAdapter(DashBoard_Right_Third.this, R.layout.dashboard_right_third, dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        SharedPreferences background_Preferences = getSharedPreferences("background", MODE_PRIVATE);
        // Same pattern as above: an absent "background" key falls back to the bundled bgimage.
        bg_url = background_Preferences.getString("background", "background");
        if (bg_url.equals("background")) {
            background_Image.setBackgroundResource(R.drawable.bgimage);
            background_Image.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }else{
            Glide.with(DashBoard_Right_Third.this)
                    .load(bg_url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            // Returning false leaves failure handling to Glide; the progress bar
                            // is not touched on this path.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            background_Image.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();

                            // Returning false lets Glide go on and place the drawable into
                            // background_Image.
                            return false;
                        }
                    })
                    .into(background_Image);
            SharedPreferences indigo_Preference = getSharedPreferences("indigo", MODE_PRIVATE);
            // The default equals the compared value, so the blur task runs when the preference is
            // absent or holds "blurred_bg" in any letter case.
            String isBlur = indigo_Preference.getString("blurred_bg", "blurred_bg");
            if (isBlur.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(DashBoard_Right_Third.this, 25).execute(bg_url);
            }
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps that arrive while the list is over-scrolled are dropped.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String menu_id = dashboard_icons.get(position).getId();
                    // Each tap builds a new Dashboard_CommonThings and passes it the entry's
                    // target, id and text, with the application context rather than this activity.
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, menu_id, getApplicationContext(),dashboard_icons.get(position).getText());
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
        // Delegates every menu item, with the root layout, the list and the literal string "null",
        // and returns the delegate's result as the handled flag.
        return new Dashboard_CommonThings().Handle_Clicks(item,DashBoard_Right_Third.this,rel_main,listview,"null");
    }
    /**
     * Masks a bitmap to corners with a radius of 5 px. The output is a new ARGB_8888 bitmap of the
     * same size; for a 100x50 input, only the 5 px corner arcs become transparent.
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
        // Clears the canvas to fully transparent so the area outside the rounded rectangle stays
        // empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source pixels only where the opaque rounded rectangle was drawn, which
        // cuts the bitmap's corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    @Override
    public void onBackPressed(){
        // super.onBackPressed is not called, so this activity does not finish on back by default;
        // Dashboard_CommonThings decides what back does.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
    /**
     * Eight constants, and the target field is declared with this type.
     */
    public enum Entity{
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }
}
