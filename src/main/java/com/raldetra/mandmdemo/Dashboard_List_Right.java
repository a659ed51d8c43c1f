/*
 * Shows a dashboard as a list over a background image. The list items come from
 * Dashboard_CommonThings.Dashboard_contents under the "list_right" key, and the background comes
 * from shared preferences. onCreate first offers a sync when AppUtils reports an update. It then
 * attaches an over-scroll decorator whose listener toggles clickAvailable, and the item click
 * listener checks that flag before handing the item's target, id and text to
 * Menu_Content_Handling. Option-menu and back-press actions are passed on to
 * Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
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

public class Dashboard_List_Right extends AppCompatActivity {

    ListView list;
    AppUtils utils;
    RelativeLayout rel_main;
    ProgressBar_DynamicHandling mProgressBarHandler;
    String target_class;
    DashBoard_Left_Second.Entity target;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    HashMap<String, String> map;
    Dashboard_List_LeftRightAdapter adapter;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    private ActionBar actionBar;
    String appname;
    BitmapDrawable launcher = null;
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

    /**
     * Shared between the over-scroll listener, which writes it, and the item click listener, which
     * reads it. It starts true so taps work before any over-scroll happens.
     */
    Boolean clickAvailable = true;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list);
        list = (ListView) findViewById(R.id.list);
        utils = new AppUtils(Dashboard_List_Right.this);
        CoordinatorLayout coord = (CoordinatorLayout) findViewById(R.id.main_content);
        // The null check runs first so equals is never called on null. Only the exact string "1"
        // opens the prompt. "Sync Now" sets the update-now flag to "1" and opens Flash, while
        // "Later" leaves both flags unchanged.
        if ((utils.getUpdate() != null) && utils.getUpdate().equals("1")) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setTitle("Update available...!");
            alertDialog.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            alertDialog.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(Dashboard_List_Right.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {
            }).show();
        } else {
            utils.setUpdateNow("0");
        }
        rel_main = (RelativeLayout) findViewById(R.id.layout);
        mProgressBarHandler = new ProgressBar_DynamicHandling(this, rel_main);
        // The handler is shown before the dashboard contents are built and hidden once
        // Dashboard_contents returns. The background branches below call gone again.
        mProgressBarHandler.show();
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(list);
        // Below KitKat the decorator is detached, so the list loses its bounce effect on those API
        // levels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        // Item clicks are ignored while the list is being over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {

            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                final View view = decor.getView();
                // Any nonzero offset in either direction blocks clicks, and only an offset of
                // exactly 0 re-enables them. For example, an offset of 12.5 or -3 sets the flag
                // false, and settling back to 0 sets it true.
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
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
        Dashboard_CommonThings.setActionBar(Dashboard_List_Right.this,actionBar,appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));
        // The returned list replaces the empty one from the field initializer. The click listener
        // later indexes this same list by position.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_List_Right.this, "list_right");
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background_view = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences prefs = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        // The default value equals the key, so reading back "background_thumbnail" means no
        // thumbnail URL was stored and the bundled drawable is used.
        String background_url = prefs.getString("background_thumbnail", "background_thumbnail");
        if (background_url.equals("background_thumbnail")) {
            background_view.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is set only for a non-empty list, so an empty dashboard leaves the
            // ListView without an adapter. Both branches share this rule.
            if (!(dashboard_icons.isEmpty())) {
                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Right.this, R.layout.dashboard_list_right_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        } else {
            // The listener shows bgimage while the request is pending and passes 0 as the error
            // resource. setImageUrl then binds the same URL to the NetworkImageView through the
            // shared loader.
            imageLoader.get(background_url,
                    ImageLoader.getImageListener(background_view, R.drawable.bgimage,
                            0));
            background_view.setImageUrl(background_url, imageLoader);
            if (!(dashboard_icons.isEmpty())) {
                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Right.this, R.layout.dashboard_list_right_row, dashboard_icons);
                list.setAdapter(adapter);
            }
        }
        SharedPreferences sh = getSharedPreferences("background",
                Context.MODE_PRIVATE);
        String background = sh.getString("background", "background");
        // The same default-equals-key check applies to the "background" preference, in which case
        // big_background gets the bundled drawable.
        if (background.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            Glide.with(Dashboard_List_Right.this)
                    .load(background)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            return false;
                        }

                        // This callback makes the view visible only once Glide has an image and
                        // hides the progress bar there. It returns false so Glide still sets the
                        // drawable itself. onException also returns false, which leaves failures
                        // to Glide's default handling.
                        @Override
                        public boolean onResourceReady(GlideDrawable resource,
                                                       String model,
                                                       Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    }).into(big_background);
            SharedPreferences blurred = getSharedPreferences("indigo", Context.MODE_PRIVATE);
            String background_to_blur = blurred.getString("blurred_bg", "blurred_bg");
            // The blur task starts only when the "blurred_bg" value in the "indigo" preferences is
            // still its default key string, compared ignoring case. It receives the same
            // background URL that Glide loads.
            if (background_to_blur.equalsIgnoreCase("blurred_bg")) {
                BlurredAsynctask blur = new BlurredAsynctask(Dashboard_List_Right.this, 25);
                blur.execute(background);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickAvailable) {
                    // The position indexes dashboard_icons directly, which matches the rows
                    // because the adapter was built from this same list. The application context
                    // is passed rather than the activity.
                    target_class = dashboard_icons.get(position).getTarget();
                    String target_id = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings dash_obj = new Dashboard_CommonThings();
                    dash_obj.Menu_Content_Handling(target_class, target_id, getApplicationContext(),
                            dashboard_icons.get(position).getText());
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Relaunch this screen without a transition animation
        Intent intent = new Intent(this, Dashboard_List_Right.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // Finishing after startActivity replaces the restored instance with a freshly created one.
        // overridePendingTransition(0, 0) also suppresses the closing animation.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        // The result comes from the superclass after the menu resource is inflated.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings cmn_obj = new Dashboard_CommonThings();
        // The outcome of the selection is left to Handle_Clicks, which gets this activity, the
        // root layout, the list and the string "null".
        return cmn_obj.Handle_Clicks(item, Dashboard_List_Right.this, rel_main, list, "null");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so what happens on back is decided entirely by
        // backpressed_Actions, which gets the application context.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
