/*
 * Shows the dashboard entries in a two-column grid over a background image, with an update prompt
 * and an overscroll bounce. onCreate loads in a fixed order: progress spinner, update check,
 * overscroll tracking, toolbar, entry list, adapter, and then the thumbnail (Volley) and full-size
 * (Glide) backgrounds. Each background falls back to the bundled bgimage when its preference is
 * unset. The overscroll listener and the grid click listener share clickAvailable. Clicks, action
 * bar items and back presses go to Dashboard_CommonThings, and a restored instance is replaced by
 * a fresh launch instead of reusing its saved state.
 */
package com.raldetra.mandmdemo;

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

public class DashBoard_Grid_TwoNoMargin extends AppCompatActivity {

    BitmapDrawable launcher = null;


    GridView gridview;
    String target_class;
    private ActionBar actionBar;

    AppUtils utils;
    String appname;

    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";

    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    Dashboard_Grid_TwoAdapter adapter;
    HashMap<String, String> map;

    public enum Entity {MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS,MESSAGE}

    /**
     * Typed as DashBoard_Left_Second.Entity rather than this class's own Entity enum.
     */
    DashBoard_Left_Second.Entity target;


    RelativeLayout rel_main;
    ProgressBar_DynamicHandling mProgressBarHandler;



    /**
     * Set false by the overscroll listener while the grid is pulled past an edge; onItemClick does
     * nothing while it is false.
     */
    Boolean clickAvailable=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_nomargin);

            gridview=(GridView) findViewById(R.id.grid_two_nomargin);

        rel_main = (RelativeLayout) findViewById(R.id.layout);
        // R.id.layout is passed in as the container for the spinner; the spinner is shown before
        // any content is fetched.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Grid_TwoNoMargin.this,rel_main);
            mProgressBarHandler.show();

            utils=new AppUtils(this);
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

            //checking for new version of app

            if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
                        // custom dialog


                AlertDialog.Builder builder = new AlertDialog.Builder(
                        DashBoard_Grid_TwoNoMargin.this)
                        .setTitle("Update available...!");
                builder.setMessage("Do you want to sync now ?")
                        .setIcon(R.drawable.ic_launcher);
                builder.setPositiveButton("Sync Now",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Records the sync request and starts Flash; this activity is not
                                // finished and stays underneath it.
                                utils.setUpdateNow("1");
                                Intent intent = new Intent(
                                        DashBoard_Grid_TwoNoMargin.this,
                                        Flash.class);
                                startActivity(intent);

                            }
                        })
                        .setNegativeButton("Later",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).show();

            } else {
                utils.setUpdateNow("0");
            }


        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(gridview);
        // Overscroll effect is detached below KitKat
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View v = decor.getView();
                // Both positive (past the top) and negative (past the bottom) offsets block
                // clicks; only offset 0, a settled grid, re-enables them. For example, 8.0 gives
                // false and 0.0 gives true.
                if(offset>0)
                {
                    clickAvailable=false;

                }
                else if(offset<0)
                {
                clickAvailable=false;
                }
                else {

                    clickAvailable=true;
                }
            }
        });

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
        appname=getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Grid_TwoNoMargin.this, actionBar,appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));



            // An empty result leaves the grid without an adapter in either branch below.
            dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Grid_TwoNoMargin.this, "grid");
            mProgressBarHandler.gone();

            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
       NetworkImageView background_view  = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
            SharedPreferences sp = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
            // The default equals the key, so an unset preference yields "background_thumbnail" and
            // selects the local bgimage.
            String background_thumbnail_url = sp.getString("background_thumbnail", "background_thumbnail");

            if(background_thumbnail_url.equals("background_thumbnail"))
            {
               background_view.setBackgroundResource(R.drawable.bgimage);
                mProgressBarHandler.gone();
                if(!dashboard_icons.isEmpty())
                {
                    // Each cell is inflated from R.layout.dashboard_grid_two_row; both branches
                    // bind the adapter in the same way.
                    adapter=new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin.this, R.layout.dashboard_grid_two_row,dashboard_icons);
                    gridview.setAdapter(adapter);
                }

            }
            else {


                /**image loading from cache or from server**/
               imageLoader.get(background_thumbnail_url, ImageLoader.getImageListener(background_view, R.drawable.bgimage, 0));

               // The prior get() shows bgimage while loading, with 0 meaning no error image;
               // setImageUrl then binds the URL to the view through the shared ImageLoader cache.
               background_view.setImageUrl(background_thumbnail_url, imageLoader);

                if(!dashboard_icons.isEmpty())
                {
                    adapter=new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin.this, R.layout.dashboard_grid_two_row,dashboard_icons);
                    gridview.setAdapter(adapter);
                }

            }



        SharedPreferences sp_bg = getSharedPreferences("background", MODE_PRIVATE);
        // An unset preference returns the sentinel "background", and the bundled image is shown
        // and made visible at once.
        String background_url = sp_bg.getString("background", "background");

        if(background_url.equals("background"))
        {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else {

            // big_background becomes visible only when Glide delivers the image; both callbacks
            // return false so Glide still sets the result or its error handling on the view.
            Glide.with(DashBoard_Grid_TwoNoMargin.this).load(background_url).listener(new RequestListener<String, GlideDrawable>() {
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

            SharedPreferences sp_model = getSharedPreferences("indigo", MODE_PRIVATE);
            // Unset or equal to "blurred_bg" ignoring case starts BlurredAsynctask with 25 on the
            // same background URL; this happens only when a custom background is stored.
            String blurred_bg = sp_model.getString("blurred_bg", "blurred_bg");

            if(blurred_bg.equalsIgnoreCase("blurred_bg"))
            {
                new BlurredAsynctask(DashBoard_Grid_TwoNoMargin.this,25).execute(background_url);
            }

        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(clickAvailable)
                {

                    // position indexes dashboard_icons, the list the adapter was built from, so
                    // the clicked cell maps to its entry.
                    target_class = dashboard_icons.get(position).getTarget();
                    String id1 = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings CommonThings = new Dashboard_CommonThings();
                    CommonThings.Menu_Content_Handling(target_class, id1, getApplicationContext(),dashboard_icons.get(position).getText());
                }
            }
        });


    }

//restart the activity without animation when its state is restored
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored state is not applied: a new instance of this activity is started and this
        // one finishes, so the new onCreate rebuilds everything from preferences.
        Intent reintent = new Intent(DashBoard_Grid_TwoNoMargin.this, DashBoard_Grid_TwoNoMargin.class);
        reintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(reintent);
        // Called right after startActivity with zero animations, so the swap between the two
        // instances shows no transition.
        overridePendingTransition(0, 0);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Action bar clicks are handled by the shared dashboard logic

       Dashboard_CommonThings commonThings=new Dashboard_CommonThings();
        // The result of Handle_Clicks is returned as this method's result; the gridview and
        // rel_main are passed so the shared handler can act on them, with the literal string
        // "null" as the last argument.
        return commonThings.Handle_Clicks(item,DashBoard_Grid_TwoNoMargin.this,rel_main,gridview,"null");
    }


    @Override
    public void onBackPressed() {

        Dashboard_CommonThings common = new Dashboard_CommonThings();
        // super.onBackPressed() is not called, so back navigation depends only on
        // backpressed_Actions, which receives the application context.
        common.backpressed_Actions(getApplicationContext());
    }

}
