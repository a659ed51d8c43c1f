/*
 * Lists the dashboard entries in a banner-style layout and lets a tap open the chosen entry.
 * onCreate performs every step in order. It shows an update prompt driven by AppUtils, adds an
 * over-scroll effect that sets clickAvailable, and loads the entries via
 * Dashboard_CommonThings.Dashboard_contents("list"). It then picks Volley or Glide images for two
 * backgrounds based on shared preferences. Taps, menu items and Back are delegated to
 * Dashboard_CommonThings, and the item click listener reads the flag the scroll listener writes.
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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class DashBoard_Left_Third extends AppCompatActivity {
    private static String TAG_NAME = "name";
    private static final String TAG_ID = "id";
    private static String TAG_URL = "icon";
	private static final String TAG_TARGET = "target";
	private YoYo.YoYoString rope;
	private View mTarget;
    TextView b1,b2,b3;
    TextView b4;
    TextView t1,t2,t3;
    TextView t4;
    String target_class;
    ImageView im1,im2;
    ImageView im3;
    ImageView im4;
    String appname;
    RelativeLayout toouch1;
    RelativeLayout animLayout;
    RelativeLayout bdr1;RelativeLayout bdr2;
    RelativeLayout bdr3,bdr4;
    Animation animMove;
    Animation animBlink;
    Animation background1;
    Animation background2;
    RelativeLayout rel_main;
    RelativeLayout dashboard_layout;
    Animation background3;
    Animation background4;
    private ActionBar actionBar;
    ImageView postimage;
    ListView listview;
    DashBoard_ListAdapter adapter;
	ProgressBar_DynamicHandling mProgressBarHandler;
	ArrayList<Dash_Model> dashboard_icons;
	ArrayList<HashMap<String, String>> dashboard_data;
    HashMap<String, String> map;
    BitmapDrawable launcher = null;
    public enum Entity{
        MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }
    Entity target;

    /**
     * Starts with an empty entry list so it is never null before onCreate assigns the loaded one.
     */
    public DashBoard_Left_Third() {
        super();
        this.dashboard_icons =  new ArrayList<Dash_Model>();
    }
    Intent i = null;
    AppUtils utils;
    /**
     * Shared between the over-scroll listener, which writes it, and the row click listener, which
     * reads it. It is true initially so taps work before any scroll.
     */
    Boolean clickAvailable =  true;




    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dashboard_list_banner);
        listview = (ListView) findViewById(R.id.listview);

        utils =  new AppUtils(this);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.main_content);
        // getUpdate is null-checked before equals. Only "1" shows the dialog, and every other
        // result stores "0". Choosing "Sync Now" stores "1" and then opens Flash, while "Later"
        // just dismisses.
        if(utils.getUpdate()!=null && utils.getUpdate().equals("1")){

            AlertDialog.Builder builder = new AlertDialog.Builder(this).
                    setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            builder.
                    setPositiveButton("Sync Now", (dialog, id) -> {
                        utils.setUpdateNow("1");
                        startActivity(new Intent(DashBoard_Left_Third.this, Flash.class));
                    }).
                    setNegativeButton("Later", (dialog, id) -> {

                    }).show();
        }else{
            utils.setUpdateNow("0");
        }
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // On API levels below 19 the over-scroll effect is removed again immediately, though the
        // listener is still set on it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        // clicks are blocked while the list is being over-scrolled
        decor.setOverScrollUpdateListener((decor1, state, offset) -> {
            View view = decor1.getView();
            // Pulled past either end, offset is nonzero (for example 20 or -15) and taps are
            // disabled. They return only when offset is exactly 0 again.
            if (offset > 0) {
                clickAvailable =  false;
            } else if(offset<0) {
                clickAvailable =  false;
            }else{
                clickAvailable =  true;
            }
        });
        rel_main = (RelativeLayout)findViewById(R.id.layout);
        // The bar covers rel_main during loading and is hidden by gone() after the entries load.
        // gone() may be called again later.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,rel_main);
        mProgressBarHandler.show();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.actionBar = this.getSupportActionBar();
        appname = this.getString(R.string.app_name);// for the action bar
        // loading the toolbar and the action bar
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
        // Entries load synchronously here. If the list comes back empty, the adapter is never
        // attached.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Left_Third.this,"list");
        mProgressBarHandler.gone();
        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView)findViewById(R.id.background);
        ImageView big_background = (ImageView)findViewById(R.id.big_background);
        // A value equal to the key is the default, meaning none was saved, so the bundled bgimage
        // is used. Otherwise the value is loaded as a URL. The adapter is set the same way in both
        // branches.
        SharedPreferences themeprefs = DashBoard_Left_Third.this.getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        String background_pic = themeprefs.getString("background_thumbnail", "background_thumbnail");
        if(background_pic.equals("background_thumbnail")){
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if(!dashboard_icons.isEmpty()){
                adapter = new DashBoard_ListAdapter(DashBoard_Left_Third.this, R.layout.dashboard_left_third,dashboard_icons);
                listview.setAdapter(adapter);
            }
        }else{
            // bgimage is the placeholder while loading, and 0 leaves no error image. setImageUrl
            // binds the view to the same URL through the app-wide ImageLoader.
            mImageLoader.get(background_pic, ImageLoader.getImageListener(background,
                    R.drawable.bgimage, 0));
            background.setImageUrl(background_pic, mImageLoader);
            if(!dashboard_icons.isEmpty()){
                adapter = new DashBoard_ListAdapter(DashBoard_Left_Third.this, R.layout.dashboard_left_third,dashboard_icons);
                listview.setAdapter(adapter);
            }
        }
        // A value equal to "background" means nothing was stored, so the bundled image is shown
        // and the view made visible immediately.
        SharedPreferences backgroundpref = DashBoard_Left_Third.this.getSharedPreferences("background", Context.MODE_PRIVATE);
        String background_url = backgroundpref.getString("background", "background");
        if(background_url.equals("background")){
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }else {
            // Returning false from both callbacks lets Glide apply the result to big_background
            // itself. Only success makes the view visible and hides the progress bar.
            Glide.with(DashBoard_Left_Third.this).load(background_url)
                    .listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onException(Exception arg0, String arg1,
                                                   Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> arg2, boolean arg3) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable glideDrawable, String s, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean b, boolean b2) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(big_background);
            // Blurring runs when "blurred_bg" holds its default or any case variant of it. The URL
            // and 25 are passed to BlurredAsynctask.
            SharedPreferences pref = DashBoard_Left_Third.this.getSharedPreferences("indigo", Context.MODE_PRIVATE);
            String blur = pref.getString("blurred_bg", "blurred_bg");
            if(blur.equalsIgnoreCase("blurred_bg")){
                new BlurredAsynctask(DashBoard_Left_Third.this,25).execute(background_url);
            }
        }
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                // The row position indexes dashboard_icons, the same list the adapter was built
                // from. Its target, id and text go to Menu_Content_Handling with the application
                // context. Taps during an over-scroll are ignored.
                if(clickAvailable){
                    target_class = dashboard_icons.get(arg2).getTarget();
                    String id = dashboard_icons.get(arg2).getId();
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class,id, getApplicationContext(),dashboard_icons.get(arg2).getText());
                }
            }
        });
    }

    ////////////////////////////////// Handle Clicks ////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handle_Clicks decides the return value and receives the literal string "null".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return new Dashboard_CommonThings().Handle_Clicks(item, DashBoard_Left_Third.this, rel_main, listview, "null");
    }

    ////////////////////////////////// /Handle Clicks ///////////////////////////




    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // Returns a new same-size ARGB_8888 copy and does not change the input. A 64x64 input
        // yields a 64x64 output with 5-pixel-radius corners.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;

        paint.setAntiAlias(true);
        // Fills the output with transparent pixels so the clipped corners remain transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source only where the opaque rounded rectangle was drawn, which cuts
        // off the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    /**
     * Does not call super.onBackPressed, so Back only does what backpressed_Actions does with the
     * application context.
     */
    @Override
    public void onBackPressed() { //On Back button
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
        return;
    }
}
