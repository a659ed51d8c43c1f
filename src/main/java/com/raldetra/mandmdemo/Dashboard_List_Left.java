/*
 * Builds a launcher-style dashboard screen that shows menu entries in a bouncing ListView over a
 * small and a large background image. In onCreate, a progress bar is shown, an update prompt may
 * appear, the entries are loaded through Dashboard_CommonThings under the key "list_left", and
 * each background is loaded from a URL saved in SharedPreferences or falls back to the bundled
 * image. The overscroll listener and the item click listener share the clickAvailable flag, so
 * taps are acted on only while the list rests at zero offset. Menu actions and the back key are
 * handed to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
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

public class Dashboard_List_Left extends AppCompatActivity {

    String appname;
    private ActionBar actionBar;
    static private String TAG_NAME = "name", TAG_URL = "icon";
    DashBoard_Left_Second.Entity target;
    Dashboard_List_LeftRightAdapter adapter;
    RelativeLayout rel_main;
    ListView list;
    /**
     * Written by the overscroll listener and read by the item click listener; it starts true, so
     * taps work before any scrolling has happened.
     */
    Boolean clickAvailable = true;
    AppUtils utils;
    String target_class;
    /**
     * Replaced in onCreate by the list from Dashboard_contents; the click handler looks up entries
     * by position, so this must be the same list the adapter was given.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    BitmapDrawable launcher = null;
    HashMap<String, String> map;
    ProgressBar_DynamicHandling mProgressBarHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_list);


        list = (ListView) findViewById(R.id.list);
        rel_main = (RelativeLayout)findViewById(R.id.layout);
        // Instantiate Progressbar Alert
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_List_Left.this, rel_main);
        // Hidden again once the entries are loaded and in each background branch; calling gone()
        // several times is harmless here because nothing shows it again.
        mProgressBarHandler.show();

        utils = new AppUtils(Dashboard_List_Left.this);
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // An update flag of "1" offers a sync: "Sync Now" stores update-now as "1" and opens
        // Flash, while "Later" leaves update-now untouched. With no update pending, update-now is
        // reset to "0".
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")){
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(Dashboard_List_Left.this)
                            .setTitle("Update available...!");
            builder .setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher)
                    .setPositiveButton("Sync Now", (dialog, which) -> {
                        utils.setUpdateNow("1");
                        startActivity(new Intent(Dashboard_List_Left.this,Flash.class));
                    })
                    .setNegativeButton("Later", (dialog, id) -> {

                    }).show();
        }else{
            utils.setUpdateNow("0");
        }

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(list);

        // The bounce decoration is detached below KitKat (API 19), so the overscroll effect is
        // applied only from KitKat on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();

                // Items are clickable only while the list is not overscrolled
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        appname =  getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(Dashboard_List_Left.this,actionBar,appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // The "list_left" key picks which dashboard entries this layout displays.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_List_Left.this, "list_left");

        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView backgroundview1_small = (NetworkImageView) findViewById(R.id.background);
        // setting background big image view
        ImageView backgroundView2_big = (ImageView) findViewById(R.id.big_background);

        // The default value is the key string itself, so getting that string back means no
        // thumbnail URL has been saved.
        String background_thumbnail1 = getSharedPreferences("background_thumbnail", MODE_PRIVATE)
                .getString("background_thumbnail", "background_thumbnail");

        if (background_thumbnail1.equals("background_thumbnail")) {

            backgroundview1_small.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is set only when there are entries, so with an empty list the ListView
            // has no rows and no click can reach the listener.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Left.this, R.layout.dashboard_list_left_row,dashboard_icons);
                list.setAdapter(adapter);
            }
        } else {
            //call image volley loader
            imageLoader.get(background_thumbnail1,
                    ImageLoader.getImageListener(backgroundview1_small,
                            R.drawable.bgimage, 0));

            backgroundview1_small.setImageUrl(background_thumbnail1, imageLoader);

            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Left.this, R.layout.dashboard_list_left_row,dashboard_icons);
                list.setAdapter(adapter);
            }

        }

        String background_image = getSharedPreferences("background", MODE_PRIVATE)
                .getString("background", "background");

        // Uses the same rule: a value equal to the default means nothing was saved, so the bundled
        // image is shown at once.
        if (background_image.equals("background")) {

            backgroundView2_big.setBackgroundResource(R.drawable.bgimage);
            backgroundView2_big.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        } else {

                // Both callbacks return false, so Glide still does its own handling: on success it
                // sets the drawable on the view after the listener has made the view visible.
                Glide.with(this)
                    .load(background_image)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            backgroundView2_big.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();

                            return false;
                        }
                    })
                    .into(backgroundView2_big);
            // background blur image call
            String background = getSharedPreferences("indigo", MODE_PRIVATE).getString("blurred_bg", "blurred_bg");
            // The blur task runs only while "blurred_bg" is still unset, because that is the only
            // case in which the default string comes back; it is given the same background URL and
            // the argument 25.
            if (background.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(Dashboard_List_Left.this, 25).execute(background_image);

            }


        }


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps that arrive while the list is overscrolled are dropped; otherwise the
                // entry's target, id and text are passed, together with the application context,
                // to Menu_Content_Handling.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String target_id = dashboard_icons.get(position).getId();
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class,target_id, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored instance does not keep its state; it starts a new copy of this activity
        // without animation and finishes itself, so onCreate rebuilds everything from preferences.
        Intent intent = new Intent(this, Dashboard_List_Left.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition( 0, 0);
        finish();
    }

    public enum Entity {
        MENU, LINK, GENERAL_PROFILE,
        SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The last argument is the four-letter string "null", not a null reference.
        return (new Dashboard_CommonThings().Handle_Clicks(item,Dashboard_List_Left.this,rel_main,list,"null"));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so what the back key does depends entirely on
        // backpressed_Actions.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
