/*
 * Builds a dashboard screen with a swipeable banner pager over a grid of dashboard entries.
 * onCreate does all setup in order: it may offer a sync dialog, fills the grid from
 * Dashboard_CommonThings, applies background images from shared preferences, reads banner rows
 * from the downloaded SQLite database and then builds the dot indicators. Scrolling the content
 * shifts the banner for parallax and, in portrait, fades the toolbar colour in. Over-scrolling
 * clears the shared clickAvailable flag, which the grid click listener reads.
 * setUiPageViewController must run after swipeImages is filled, because the dot array is sized
 * from it and onPageSelected indexes into that array.
 */
package com.raldetra.mandmdemo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Acts as its own pager listener so page changes can move the selected dot. The onClick and
 * scroll-listener callbacks are implemented here, but only the scroll callback does any work.
 */
public class Dashboard_Grid_Three_Banner extends AppCompatActivity implements ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    RelativeLayout mainlayout;
    BitmapDrawable launcher = null;
    public enum Entity
    {
        MENU, LINK, GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    DashBoard_Left_Second.Entity target;
    Dashboard_Grid_ThreeAdapter adapter;
    ExpandableHeightGridView expandablegridview;
    String target_class;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    HashMap<String, String> map;
    RelativeLayout contents_container;
    ProgressBar_DynamicHandling mProgressBarHandler;
    ObservableScrollView contents_scroll;
    RelativeLayout scroll_main,grid_layout,pager_layout;
    /**
     * Last visible top offset handled by parallax, kept so an unchanged offset does not post
     * another move.
     */
    private int lastTop = 0;
    Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Written by the over-scroll listener and read by the grid click listener. It is true only
     * while the over-scroll offset is exactly zero.
     */
    Boolean clickAvailable = true;
    AppUtils utils;
    String appname;
    LinearLayout count_layout;
    /**
     * Parallel lists filled from the same cursor row, so index i in swipeImages and
     * swipeImages_Sort describes the same banner.
     */
    public ArrayList<String> swipeImages = new ArrayList<>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<>();
    Dashboard_Grid_BannerAdapter mAdapter;
    /**
     * One dot per banner, created in setUiPageViewController. It stays null when there are no
     * banners.
     */
    ImageView[] countimage;
    ViewPager images_pager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_three_banner);

        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
        images_pager = (ViewPager) findViewById(R.id.images_pager);
        count_layout = (LinearLayout) findViewById(R.id.image_count);
        contents_container = (RelativeLayout) findViewById(R.id.contents_container);
        contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_Grid_Three_Banner.this, mainlayout);
        // The progress bar is shown before content loads and hidden again once the dashboard
        // entries or backgrounds are ready.
        mProgressBarHandler.show();
        utils = new AppUtils(Dashboard_Grid_Three_Banner.this);
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.main_content);
        // An update flag of "1" opens the sync dialog. "Sync Now" sets the update-now flag to "1"
        // and opens Flash. "Later" changes nothing. Without a pending update, the update-now flag
        // is reset to "0".
        if (utils.getUpdate() != null && (utils.getUpdate()).equals("1"))
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard_Grid_Three_Banner.this)
                    .setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);

            builder.setPositiveButton("Sync Now",
                    (dialog, which) ->
                            {
                                utils.setUpdateNow("1");
                        Intent i = new Intent(Dashboard_Grid_Three_Banner.this,
                                Flash.class);
                        startActivity(i);
                    })
                    .setNegativeButton("Later",
                            (DialogInterface dialog, int which) ->
                            {

                            })
                    .show();
        }
        else
            utils.setUpdateNow("0");
        expandablegridview = (ExpandableHeightGridView) findViewById(R.id.grid_three);
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        // Below KitKat the over-scroll effect is detached, but the update listener is still
        // attached to the decor afterwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener(){
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset){
                View view = decor.getView();
                // Items are only clickable while the content is not being over-scrolled
                if(offset > 0){
                    clickAvailable= false;

                }else if ( offset < 0){
                    clickAvailable = false;
                }else{
                    clickAvailable= true;
                }

            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        ActionBar myActionBar = getSupportActionBar();
        BitmapDrawable myDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.translusant_dark_overlay));
        myDrawable.setTileModeX(Shader.TileMode.REPEAT);
        // Initial toolbar colour: fully transparent in portrait, where it fades in with scrolling,
        // and fully opaque in landscape.
        final  int  color = getResources().getColor(R.color.colorPrimary);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setBackgroundColor(getColorWithAlpha(0f, color));
        }
        else{
            toolbar.setBackgroundColor(getColorWithAlpha(1, color));
        }
        // Each scroll event first moves the banner for parallax, then recomputes the toolbar
        // colour from the current scroll position.
        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                parallax(images_pager);
                final int scrollY = contents_scroll.getScrollY();

                final int color = getResources().getColor(R.color.colorPrimary);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(swipeImages.size()>0){
                        // Fade the toolbar in as the banner scrolls out of view
                        final float alpha = Math.min(1, (float) scrollY / images_pager.getHeight());
                        toolbar.setBackgroundColor(getColorWithAlpha(alpha, color));
                    }

                    else {
                        toolbar.setBackgroundColor(getColorWithAlpha(0f, color));
                    }
                }
                else{
                    toolbar.setBackgroundColor(getColorWithAlpha(1, color));
                }
            }
        });
        appname = "";
        Dashboard_CommonThings.setActionBar(Dashboard_Grid_Three_Banner.this, myActionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
        // The dashboard entries are loaded before the progress bar is hidden. An empty list leaves
        // the grid with no adapter in either background branch below.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_Grid_Three_Banner.this, "grid");
        mProgressBarHandler.gone();
        ImageLoader imageloader = AppController.getInstance()
                .getImageLoader();
        NetworkImageView backg = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        // The default value equals the key, so reading it back unchanged means no thumbnail URL
        // was stored, and the bundled bgimage is used instead.
        SharedPreferences pref = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String background_thumbnail = pref.getString("background_thumbnail", "background_thumbnail");
        if (background_thumbnail.equals("background_thumbnail")) {
            backg.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_ThreeAdapter(Dashboard_Grid_Three_Banner.this,
                        R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        } else {
            // Volley's image listener shows bgimage as the default image, and no error image is
            // given. The same URL is then bound to the NetworkImageView through the loader.
            imageloader.get(background_thumbnail, ImageLoader.getImageListener(backg, R.drawable.bgimage, 0));
            backg.setImageUrl(background_thumbnail, imageloader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_ThreeAdapter(Dashboard_Grid_Three_Banner.this,
                        R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }
        SharedPreferences pref2 = getSharedPreferences("background", MODE_PRIVATE);
        String background = pref2.getString("background", "background");
        // Same sentinel pattern as the thumbnail: a stored URL is loaded with Glide, otherwise the
        // bundled image is shown at once.
        if (background.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            Glide.with(Dashboard_Grid_Three_Banner.this)
                    .load(background).listener(new RequestListener<String, GlideDrawable>() {
                // Returning false lets Glide carry on with its own error handling, so a failed
                // load never makes the view visible or hides the progress bar here.
                @Override
                public boolean onException(Exception e,String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }
            }).into(big_background);
            // The blur task runs when the flag was never stored or still equals its default
            // ignoring case. It is given the background URL and the value 25.
            SharedPreferences pref4 = this.getSharedPreferences("indigo", MODE_PRIVATE);
            String is_blurred = pref4.getString("blurred_bg", "blurred_bg");
            if (is_blurred.equalsIgnoreCase("blurred_bg")) {

                BlurredAsynctask mytask = new BlurredAsynctask(Dashboard_Grid_Three_Banner.this, 25);
                mytask.execute(background);
            }
        }
        expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id)
            {
                // Taps are ignored while the content is over-scrolled. Otherwise the entry's
                // target, id and text are handed to Menu_Content_Handling with the application
                // context.
                if (clickAvailable)
                {
                    target_class = dashboard_icons.get(position).getTarget();
                    String entry_id = dashboard_icons.get(position).getId();
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, entry_id, getApplicationContext(), dashboard_icons.get(position).getText());

                }

            }
        });
        // Banners come from the downloaded database at PrefetchData.DB_PATH, which is opened, read
        // and closed within onCreate.
        MySQLiteHelper db = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        Cursor banner_cursor = db.getBanners();
        // moveToFirst returns false for an empty cursor, so the lists stay empty and
        // setUiPageViewController takes its no-banner branch.
        if (banner_cursor != null && banner_cursor.moveToFirst()) {
            int count = banner_cursor.getCount();
            for (int i = 0; i < count; i++) {
                // Column indexes are looked up by name for every row, and each row adds one entry
                // to both lists so they stay the same length.
                swipeImages.add(banner_cursor.getString(banner_cursor.getColumnIndex("image")));
                swipeImages_Sort.add(banner_cursor.getString(banner_cursor.getColumnIndex("sort")));
                banner_cursor.moveToNext();
            }
        }
        banner_cursor.close();
        db.close();
        // The adapter receives the filled lists. The dot indicators are built only after this,
        // because they are sized from swipeImages.
        mAdapter = new Dashboard_Grid_BannerAdapter(Dashboard_Grid_Three_Banner.this, swipeImages, swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);
        Dashboard_Grid_Three_Banner.this.setUiPageViewController();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {

        // Every dot is reset before the selected one is highlighted. Pager positions match dot
        // indexes because there is exactly one dot per banner.
        for (int i = 0; i < swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
    {
        // Banner parallax is also driven through the ScrollViewListener callback, alongside the
        // OnScrollChangedListener set in onCreate.
        parallax(images_pager);

    }



    @Override
    public void onClick(View v)
    {

    }
    /**
     * Reads the part of v that is visible and, only when its top edge has changed, posts a move of
     * v to half that offset. For example, a visible top of 200 px places the view at y = 100. The
     * post defers setY to a later pass on the UI thread.
     */
    public void parallax(final View v) {
        final Rect r = new Rect();
        v.getLocalVisibleRect(r);
        if (lastTop != r.top) {
            lastTop = r.top;
            v.post(new Runnable() {
                @Override
                public void run() {
                    // Move the view by half of its visible top offset
                    v.setY((float) (r.top / 2.0));
                }
            });
        }
    }
    /**
     * Clamps alpha·255 to 0..255, shifts it into the top byte and adds the low 24 colour bits of
     * baseColor. Because those bits have an empty top byte, the addition behaves like OR. For
     * example, alpha 0.5 gives (int) 127.5 = 127, so the result is 0x7F000000 plus the RGB.
     */
    public static int getColorWithAlpha(float alpha, int baseColor)
    {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }
    /**
     * Instead of rebuilding from the restored state, starts a fresh instance of this activity with
     * no transition animation and finishes the current one.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        Intent i = new Intent(Dashboard_Grid_Three_Banner.this, Dashboard_Grid_Three_Banner.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Downloads a drawable from a URL off the UI thread, then sets it as mainlayout's background
     * on the UI thread. Any exception during the download yields null, and that null is still
     * applied as the background.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        private String imageUrl, imageName;

        public LoadBackground(String url, String name) {
            this.imageUrl = url;
            this.imageName = name;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... arg) {
            try {

                InputStream is = (InputStream) this.fetch(this.imageUrl);

                Drawable d = Drawable.createFromStream(is, this.imageName);

                return d;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * URL.getContent returns whatever content object the connection provides. doInBackground
         * casts it to InputStream, so any other type ends up in the catch and becomes a null
         * result.
         */
        private Object fetch(String address) throws Exception {
            URL url = new URL(address);
            Object content = url.getContent();
            return content;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);

            mainlayout.setBackgroundDrawable(result);
        }

    }

    /**
     * The default back behaviour is not invoked here. Back handling is left entirely to
     * backpressed_Actions.
     */
    @Override
    public void onBackPressed() {

        Dashboard_CommonThings common_things = new Dashboard_CommonThings();

        common_things.backpressed_Actions(getApplicationContext());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Grid item views are redrawn before the menu item is handled. Handle_Clicks gets the
        // scroll container, the grid and the "Banner_Class" tag, and its result is returned.
        expandablegridview.invalidateViews();
        Dashboard_CommonThings common_things = new Dashboard_CommonThings();
        return common_things.Handle_Clicks(item, Dashboard_Grid_Three_Banner.this,
                scroll_main, expandablegridview, "Banner_Class");
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * Builds one dot per banner with 4 px side margins. The dots are added to count_layout in
     * pager order.
     */
    private void setUiPageViewController()
    {

        if(swipeImages.size()>0)
        {
            countimage = new ImageView[swipeImages.size()];

            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(this);

                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);
                count_layout.addView(countimage[i], params);
            }

            // A single banner needs no page indicator, so its only dot is hidden. With two or more
            // banners, the first dot starts selected to match page 0.
            if(swipeImages.size()==1)
            {
                countimage[0].setVisibility(View.GONE);
            }
            else{
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }
        }
        else
        {
            // With no banners the whole pager area is hidden, and the toolbar colour is reset
            // using the same portrait and landscape rule as at start-up.
            pager_layout.setVisibility(View.GONE);
            final  int  color = getResources().getColor(R.color.colorPrimary);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbar.setBackgroundColor(getColorWithAlpha(0f, color));
            }
            else{
                toolbar.setBackgroundColor(getColorWithAlpha(1, color));
            }
        }
    }
}
