/*
 * Shows dashboard entries in a grid over a background image and hands item taps, menu actions and
 * the back press to Dashboard_CommonThings. onCreate builds the screen in order: an optional sync
 * prompt, over-scroll handling that gates clicks through clickAvailable, the toolbar, the grid
 * contents, then two background images whose sources come from shared preferences. The click
 * listener reads the same dashboard_icons list the adapter was built from, so a grid position
 * indexes straight into it.
 */
package com.raldetra.mandmdemo;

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
import android.widget.GridView;
import android.widget.ImageView;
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

public class Dashboard_Grid_Two_Magazine extends AppCompatActivity {

    public enum Entity {
        MENU,
        LINK,
        GENERAL_PROFILE,
        SPECIAL_PROFILE,
        GALLERY,
        MAP,
        CONTACTS,
        MESSAGE
    }

    HashMap<String, String> map;
    private ActionBar actionBar;
    String target_class;
    String appname;
    DashBoard_Left_Second.Entity target;
    RelativeLayout rel_main;
    GridView gridview;
    Dashboard_Grid_Two_MagazineAdapter adapter;
    private static String TAG_NAME = "name";
    ProgressBar_DynamicHandling mProgressBarHandler;
    private static String TAG_URL = "icon";
    BitmapDrawable launcher = null;
    /**
     * Replaced in onCreate by the grid contents; the click listener indexes it by grid position,
     * so it must stay the list given to the adapter.
     */
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    /**
     * Written by the over-scroll listener and read by the grid click listener; true only while the
     * over-scroll offset is exactly zero.
     */
    Boolean clickAvailable = true;
    AppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_magazine);
        gridview = (GridView) findViewById(R.id.grid_two);
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        mProgressBarHandler.show();
        utils = new AppUtils(this);

        CoordinatorLayout main_content = (CoordinatorLayout) findViewById(R.id.main_content);

        // The null check comes first so a missing value skips the prompt instead of throwing; only
        // the exact string "1" shows the dialog.
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            // "Sync Now" stores "1" as the update-now value before opening Flash; "Later" just
            // closes the dialog and leaves that value unchanged.
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(Dashboard_Grid_Two_Magazine.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {}).show();

        } else {
            // With no pending update, the update-now value is reset to "0".
            utils.setUpdateNow("0");
        }

        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);
        // Below KitKat the decorator is detached, which removes the over-scroll effect on those
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        // Item clicks are ignored while the grid is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                decor.getView();
                // Any nonzero offset, past either edge, blocks taps: an offset of 12.5 or -3 sets
                // false, and only a return to 0 allows them again.
                if (offset > 0.0f) {
                    clickAvailable = false;
                } else if (offset < 0.0f) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;
                }
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname = getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(this, actionBar, appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // The grid entries are built by the shared helper for the "grid" layout; the progress
        // indicator is hidden once they are ready.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");
        mProgressBarHandler.gone();

        ImageLoader image_loader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences thumbnail_pref = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default equals the key, so getting back "background_thumbnail" means no URL was
        // stored, and the bundled bgimage is used instead.
        String thumbnail_url = thumbnail_pref.getString("background_thumbnail", "background_thumbnail");
        if (thumbnail_url.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is set only for a non-empty list; an empty list leaves the grid with no
            // items and so nothing to tap.
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }
        } else {
            // The Volley listener shows bgimage while loading; the error resource 0 means no error
            // image is set.
            image_loader.get(thumbnail_url, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbnail_url, image_loader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
                gridview.setAdapter(adapter);
            }
        }

        SharedPreferences back_pref = getSharedPreferences("background", MODE_PRIVATE);
        String background_url = back_pref.getString("background", "background");

        // Same sentinel check as the thumbnail: getting back the default "background" means no URL
        // is stored, so bgimage is shown.
        if (background_url.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Both callbacks return false, so Glide carries on with its default handling; on
            // success the image view becomes visible and the progress indicator is hidden.
            Glide.with(this).load(background_url)
                    .listener(new RequestListener<String, GlideDrawable>() {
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

            SharedPreferences back_blur_pref = getSharedPreferences("indigo", MODE_PRIVATE);
            String blur_back = back_blur_pref.getString("blurred_bg", "blurred_bg");
            // The blur task runs when "blurred_bg" is missing from the "indigo" preferences (the
            // default matches) or holds that text in any case; it gets 25 and the background URL.
            if (blur_back.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(this, 25).execute(background_url);

            }
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long rowId) {
                // Taps during over-scroll are dropped; otherwise the entry's target, tab id and
                // text go to Menu_Content_Handling with the application context.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String target_class_tab_id = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings common = new Dashboard_CommonThings();
                    common.Menu_Content_Handling(target_class, target_class_tab_id, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of restoring state, the activity restarts itself without animation and finishes
        // the current instance, so onCreate rebuilds the whole screen.
        Intent refresh = new Intent(this, Dashboard_Grid_Two_Magazine.class);
        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(refresh);
        overridePendingTransition(0, 0);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings common = new Dashboard_CommonThings();
        // The last argument is the string "null", not a null reference.
        return common.Handle_Clicks(item, this, rel_main, gridview, "null");
    }

    @Override
    public void onBackPressed() {
        Dashboard_CommonThings common = new Dashboard_CommonThings();
        // super.onBackPressed is not called, so the default finish does not happen here; what a
        // back press does is left to backpressed_Actions.
        common.backpressed_Actions(getApplicationContext());
    }

}
