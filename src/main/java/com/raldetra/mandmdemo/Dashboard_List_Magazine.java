/*
 * Shows the app's dashboard entries as a scrollable list over a two-layer background, and sends
 * taps on entries to shared menu handling. onCreate does the setup in order: progress bar, an
 * optional sync prompt, overscroll, toolbar, loading the entries, the two background images, then
 * the item click listener. The overscroll listener and the click listener share the clickAvailable
 * flag, so taps count only while the list is not stretched. Menu items, the back key and entry
 * taps are all passed on to Dashboard_CommonThings. The background URLs come from
 * SharedPreferences, and each fallback value equals its own key name, which marks "not set".
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.ListView;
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
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Dashboard_List_Magazine extends AppCompatActivity {

    ListView list;
    Dashboard_List_MagazineAdapter adapter;
    ProgressBar_DynamicHandling mProgressBarHandler;
    private ActionBar actionBar;
    String appname;
    HashMap<String, String> map;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    BitmapDrawable launcher = null;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    RelativeLayout rel_main;
    AppUtils utils;
    String target_class;
    /**
     * Written by the overscroll listener and read by the item click listener; starts true so taps
     * work before any scroll happens.
     */
    Boolean clickAvailable = true;
    DashBoard_Left_Second.Entity target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_magazine);

        list = (ListView) findViewById(R.id.list);

        rel_main = (RelativeLayout) findViewById(R.id.layout);

        // The bar is shown first and hidden again by gone() in several later branches; whichever
        // runs first removes it.
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_List_Magazine.this, rel_main);
        mProgressBarHandler.show();

        utils = new AppUtils(Dashboard_List_Magazine.this);
        //getting the root layout
        CoordinatorLayout rel = (CoordinatorLayout) findViewById(R.id.main_content);
        // Handling if a content update is there
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            //Creating Alertdialog Message Box
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    Dashboard_List_Magazine.this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(
                    R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is set before Flash starts, so that Flash sees the sync request.
                    utils.setUpdateNow("1");
                    startActivity(new Intent(Dashboard_List_Magazine.this, Flash.class));
                }
            }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            }).show();
        } else {

            utils.setUpdateNow("0");
        }

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(list);
        // Below KitKat the decor is detached, but the listener below is still attached to it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();//this method will detach the view from the OverScroll. Added for support Android 4.3
        }

        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                decor.getView();

                // Any non-zero offset means the list is being pulled past an edge, so taps are
                // blocked until the offset returns to exactly 0.
                if (offset > 0) {
                    //when user scroll to top

                    clickAvailable = false;

                } else if (offset < 0) {
                    //when user scroll to bottom

                    clickAvailable = false;

                } else {

                    clickAvailable = true;
                }



            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_List_Magazine.this, actionBar, appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));
        //--------------------Gets the contents which are to show in dashboard with visibility----
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_List_Magazine.this, "list");

        //----------------------------Dismis Progress Bar------------
        mProgressBarHandler.gone();

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView bg_thumbnail_image = (NetworkImageView) findViewById(R.id.background);
        final ImageView bg_big_image = (ImageView) findViewById(R.id.big_background);
        SharedPreferences thumb_bg = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        String url_thumb_bg = thumb_bg.getString("background_thumbnail", "background_thumbnail");
        // A stored value equal to the fallback means no thumbnail URL was saved, so the bundled
        // bgimage is used. Both branches attach the adapter only when there are entries, so an
        // empty list has no adapter and gets no taps.
        if (url_thumb_bg.equals("background_thumbnail")) {

            bg_thumbnail_image.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_MagazineAdapter(
                        Dashboard_List_Magazine.this, R.layout.dashboard_list_magazine_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        } else {
            // Volley shows bgimage while loading and passes 0 as the error image; setImageUrl then
            // binds the same URL to the NetworkImageView.
            imageLoader.get(url_thumb_bg, ImageLoader.getImageListener(bg_thumbnail_image, R.drawable.bgimage, 0));
            bg_thumbnail_image.setImageUrl(url_thumb_bg, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_MagazineAdapter(
                        Dashboard_List_Magazine.this, R.layout.dashboard_list_magazine_row, dashboard_icons);
                list.setAdapter(adapter);
            }

        }
        SharedPreferences bg = getSharedPreferences("background", Context.MODE_PRIVATE);
        final String url_big_bg = bg.getString("background", "background");
        // Same sentinel check as the thumbnail: the fallback "background" means no large
        // background URL is stored.
        if (url_big_bg.equals("background")) {
            bg_big_image.setBackgroundResource(R.drawable.bgimage);
            bg_big_image.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {


            // Returning false from both callbacks lets Glide deal with the result itself, putting
            // the image into bg_big_image on success. The view is made visible, and the progress
            // bar hidden, only when loading succeeds.
            Glide.with(Dashboard_List_Magazine.this).load(url_big_bg).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {


                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    bg_big_image.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }
            }).into(bg_big_image);
            SharedPreferences ind = getSharedPreferences("indigo", Context.MODE_PRIVATE);
            String blurred_bg = ind.getString("blurred_bg", "blurred_bg");
            // The blur task runs when "blurred_bg" is missing from the "indigo" preferences or
            // holds that same word in any case; any other stored value skips it.
            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {

                BlurredAsynctask blur = new BlurredAsynctask(Dashboard_List_Magazine.this, 25);
                blur.execute(url_big_bg);


            }


        }


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //setting up click action
                if (clickAvailable) {
                    // The position is used directly as an index into dashboard_icons, which works
                    // because the adapter was built from this same list in the same order.
                    target_class = dashboard_icons.get(position).getTarget();
                    String id_val = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings commonThings = new Dashboard_CommonThings();
                    // The application context is passed, not the activity, along with the entry's
                    // target, id and text.
                    commonThings.Menu_Content_Handling(target_class, id_val, getApplicationContext(), dashboard_icons.get(position).getText());
                }


            }
        });


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The activity restarts itself with no animation and finishes, so nothing from the saved
        // state is kept; onCreate then rebuilds everything from preferences.
        Intent intent = new Intent(Dashboard_List_Magazine.this, Dashboard_List_Magazine.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        // Returning the superclass result keeps the default handling after the menu is inflated.
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings commonThings = new Dashboard_CommonThings();
        // Every menu item goes to the shared handler, along with the root layout, the list and the
        // literal string "null", not a null reference.
        return commonThings.Handle_Clicks(item, Dashboard_List_Magazine.this, rel_main, list, "null");
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed() is not called, so the shared handler alone decides what back does
        // here.
        Dashboard_CommonThings com_things = new Dashboard_CommonThings();
        com_things.backpressed_Actions(getApplicationContext());

    }

    /**
     * The target field above is typed with the Entity from DashBoard_Left_Second, not this nested
     * enum, which declares eight constants of its own.
     */
    public enum Entity {
        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE,
        GALLERY, MAP, CONTACTS, MESSAGE;
    }
}
