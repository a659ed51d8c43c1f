/*
 * Builds a dashboard screen with a swipeable banner pager above a scrolling list of dashboard
 * entries. onCreate does all setup in a fixed order: it offers a sync dialog when an update flag
 * is set, wires the over-scroll and scroll listeners, loads background images from stored
 * preferences and fills the list from Dashboard_CommonThings. It then reads banner rows from the
 * downloaded database into swipeImages and swipeImages_Sort before building the pager and its dot
 * indicators. As the content scrolls over the pager, the toolbar fades in and the pager moves at
 * half speed. clickAvailable, set by the over-scroll listener, gates list item clicks.
 */
package com.raldetra.mandmdemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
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
 * Acts as the pager's page-change listener to move the selected dot, and as a scroll listener to
 * drive the parallax; its onClick handler does nothing.
 */
public class Dashboard_List_Right_Banner extends AppCompatActivity implements ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    Dashboard_Grid_BannerAdapter mAdapter;
    Toolbar toolbar;

    ActionBar actionBar;
    String appname;

    BitmapDrawable launcher = null;

    /**
     * Top of the pager's visible rectangle at the last parallax pass; parallax only moves the
     * pager when this value changes.
     */
    private int lastTop = 0;
    ExpandableHeightListView expandablelistview;
    ViewPager images_pager;
    RelativeLayout pager_layout;
    RelativeLayout mainlayout;
    LinearLayout count_layout;

    /**
     * One dot per banner image, built by setUiPageViewController; it stays null when there are no
     * banners.
     */
    ImageView[] countimage;
    RelativeLayout container;
    /**
     * Parallel lists filled from the same cursor rows, so index i in both refers to the same
     * banner; both are handed to the pager adapter together.
     */
    public ArrayList<String> swipeImages = new ArrayList<String>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<String>();
    RelativeLayout grid_layout;
    ProgressBar_DynamicHandling mProgressBarHandler;
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";

    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    DashBoard_Left_Second.Entity target;
    String target_class;
    /**
     * False while the content is over-scrolled in either direction, so a bounce gesture does not
     * open a list entry.
     */
    Boolean clickAvailable = true;
    ObservableScrollView contents_scroll;
    RelativeLayout contents_container;
    RelativeLayout rel_main;
    HashMap<String, String> map;
    Dashboard_List_LeftRightAdapter adapter;
    AppUtils utils;
    RelativeLayout scroll_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_left_banner);

        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
        images_pager = (ViewPager) findViewById(R.id.images_pager);
        count_layout = (LinearLayout) findViewById(R.id.image_count);
        contents_container = (RelativeLayout) findViewById(R.id.contents_container);
        contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);


        mProgressBarHandler = new ProgressBar_DynamicHandling(this, mainlayout);
        // Shown at the start of setup and hidden again once the dashboard contents are loaded and
        // when a background image is ready.
        mProgressBarHandler.show();
        this.utils = new AppUtils(this);
        CoordinatorLayout main_layout = (CoordinatorLayout) findViewById(R.id.main_content);

        // An update flag of "1" asks whether to sync; Sync Now sets the update-now flag to "1" and
        // opens Flash, while Later changes nothing. Any other value, including null, sets the
        // update-now flag to "0".
        if (this.utils.getUpdate() != null && this.utils.getUpdate().equals("1")) {

            AlertDialog.Builder alert_dialog = new AlertDialog.Builder(Dashboard_List_Right_Banner.this).setTitle("Update available...!");
            alert_dialog.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            alert_dialog.setPositiveButton("Sync Now", (dialog, which) -> {
                Dashboard_List_Right_Banner.this.utils.setUpdateNow("1");
                Dashboard_List_Right_Banner.this.startActivity(new Intent(Dashboard_List_Right_Banner.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {
            }).show();

        } else {
            utils.setUpdateNow("0");
        }

        expandablelistview = (ExpandableHeightListView) findViewById(R.id.expandablelistview);

        //scrollview
        IOverScrollDecor scroller = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);

        // Below KitKat the over-scroll effect is detached right after being attached, though the
        // update listener is still set on the returned decor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            scroller.detach();
        }

        scroller.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View view = decor.getView();
                // clicks are ignored while the view is being over-scrolled
                if (offset > 0) {
                    clickAvailable = false;
                } else if (offset < 0) {
                    clickAvailable = false;
                } else {
                    // The offset is exactly 0 only once the bounce has settled, and that is the
                    // only point where clicks are enabled again.
                    clickAvailable = true;
                }
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        ActionBar actionBar = getSupportActionBar();

        Resources res=getResources();
        Bitmap src= BitmapFactory.decodeResource(res,R.drawable.translusant_dark_overlay);
        BitmapDrawable toolbar_bg= new BitmapDrawable(src);
        toolbar_bg.setTileModeX(Shader.TileMode.REPEAT);

        int actionBarColor = getResources().getColor(R.color.colorPrimary);
        // In portrait the toolbar starts fully transparent over the banner and the scroll listener
        // fades it in; in landscape it stays opaque and never fades.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            toolbar.setBackgroundColor(getColorWithAlpha(0.0f, actionBarColor));
        }else{
            toolbar.setBackgroundColor(getColorWithAlpha(1.0f, actionBarColor));
        }

        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            public void onScrollChanged(int l, int t) {
                parallax(images_pager);
                int y = contents_scroll.getScrollY();
                int actionBarColor = getResources().getColor(R.color.colorPrimary);
                // Fraction of the pager height scrolled past, capped at 1. With a 400 px pager,
                // scrollY 100 gives alpha 0.25 and scrollY 600 gives 1. Without banners the
                // toolbar stays transparent in portrait whatever the scroll.
                float ratio = Math.min(1, y / (float) images_pager.getHeight());
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    if(swipeImages.size() > 0){
                        toolbar.setBackgroundColor(getColorWithAlpha(ratio, actionBarColor));
                    }else{
                        toolbar.setBackgroundColor(getColorWithAlpha(0.0f, actionBarColor));
                    }
                }else{
                    toolbar.setBackgroundColor(getColorWithAlpha(1.0f, actionBarColor));
                }
            }
        });

        appname = "";

        Dashboard_CommonThings.setActionBar(this, actionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        // The "list_right" key picks the entries for this layout; the list adapter is attached
        // only when the result is not empty, so an empty result leaves the list without an
        // adapter.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "list_right");


        mProgressBarHandler.gone();

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);

        SharedPreferences prefs_background_thumbnail = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key itself and marks "nothing stored", which falls back to
        // the bundled bgimage. Any other value is treated as a URL and loaded through Volley.
        String url_thumbnail = prefs_background_thumbnail.getString("background_thumbnail", "background_thumbnail");
        if (url_thumbnail.equals("background_thumbnail")) {
            // *** Background Image ***//
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Right_Banner.this, R.layout.dashboard_list_right_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }
        } else {
            mImageLoader.get(url_thumbnail, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(url_thumbnail, mImageLoader);
            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Right_Banner.this, R.layout.dashboard_list_right_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }
        }

        SharedPreferences prefs_background = getSharedPreferences("background", MODE_PRIVATE);
        // The full background uses the same scheme: the key name as value means bgimage is used.
        // Otherwise Glide loads the URL, and the view is made visible and the progress bar hidden
        // only once the image is ready. Returning false from both listener methods leaves Glide's
        // default handling in place.
        String bg_url = prefs_background.getString("background", "background");
        if (bg_url.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            Glide.with(this).load(bg_url).listener(new RequestListener<String, GlideDrawable>() {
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
            SharedPreferences getPrefs = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurred_bg_status = getPrefs.getString("blurred_bg", "blurred_bg");
            // Blurring starts only when the stored "blurred_bg" value equals its own key, ignoring
            // case, which is also the result when nothing is stored; the task gets 25 as its
            // second constructor argument.
            if (blurred_bg_status.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(this, 25).execute(bg_url);
            }
        }

        expandablelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes dashboard_icons directly, so the adapter rows must stay in
                // the same order as that list.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String enid = dashboard_icons.get(position).getId();
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, enid, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });

        MySQLiteHelper helper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        Cursor banner_cursor = helper.getBanners();

        // Copies every banner row in cursor order. A null or empty cursor leaves both lists empty,
        // and setUiPageViewController then hides the whole pager area.
        if (banner_cursor != null && banner_cursor.moveToFirst()) {
            int pos = 0;
            int cnt = banner_cursor.getCount();
            while (pos < cnt) {
                swipeImages.add(banner_cursor.getString(banner_cursor.getColumnIndex("image")));
                swipeImages_Sort.add(banner_cursor.getString(banner_cursor.getColumnIndex("sort")));
                banner_cursor.moveToNext();
                ++pos;
            }
        }
        banner_cursor.close();
        helper.close();


        // The pager and its dots are created only after both lists are filled, because
        // setUiPageViewController sizes countimage from swipeImages.
        mAdapter = new Dashboard_Grid_BannerAdapter(this, swipeImages, swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);
        setUiPageViewController();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Resets every dot to the unselected image, then marks dot i as the current page.
        for (int j = 0; j < swipeImages.size(); j++) {
            countimage[j].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu clicks go to the shared handler together with the scroll container and the list,
        // tagged "Banner_Class".
        return new Dashboard_CommonThings().Handle_Clicks(item, this, scroll_main, expandablelistview, "Banner_Class");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the shared helper only; super.onBackPressed is not called, so this
        // method does not finish the activity itself.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        parallax(images_pager);
    }

    /**
     * Moves the pager down by half of how far its top has scrolled out of view, so it scrolls at
     * half speed behind the content. For example, when the visible rect's top is 200 px, the
     * view's Y becomes 100. The move is posted to run after the current scroll pass and is skipped
     * when the top has not changed. Both scroll callbacks call this method.
     */
    public void parallax(final View v) {
        Rect r = new Rect();
        v.getLocalVisibleRect(r);
        if (lastTop != r.top) {
            lastTop = r.top;
            v.post(new Runnable() {
                public void run() {
                    v.setY((float) (r.top / 2.0));

                }
            });
        }
    }

    /**
     * Replaces the alpha byte of baseColor. The alpha is scaled to 0..255, clamped and shifted
     * into the top byte. For example, 0.5 gives 127, so 0xFF3F51B5 becomes 0x7F3F51B5. Adding
     * works like OR here because the shifted alpha's low 24 bits are zero and the color's top byte
     * has been masked off.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * Instead of using the saved state, this restarts the activity with no transition animation
     * and finishes the current instance, so the screen is rebuilt from scratch.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Intent i = new Intent(this, Dashboard_List_Right_Banner.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        this.finish();
    }

    /**
     * With several banners the first dot starts selected, and a single banner hides its only dot.
     * With no banners the whole pager area is hidden and the toolbar color is set by orientation,
     * the same way onCreate does it.
     */
    private void setUiPageViewController() {
        if(swipeImages.size() > 0){
            countimage = new ImageView[swipeImages.size()];
            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are given in raw pixels: 4 on the left and right of each dot.
                params.setMargins(4, 0, 4, 0);

                count_layout.addView(countimage[i], params);
            }

            if (swipeImages.size() == 1) {
                countimage[0].setVisibility(View.GONE);
            } else {
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }
        }else{
            pager_layout.setVisibility(View.GONE);
            int actionBarColor = getResources().getColor(R.color.colorPrimary);
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                toolbar.setBackgroundColor(getColorWithAlpha(0.0f, actionBarColor));
            }else{
                toolbar.setBackgroundColor(getColorWithAlpha(1.0f, actionBarColor));
            }
        }
    }

    /**
     * Fetches an image on a worker thread with URL.getContent and sets it as the main layout's
     * background when done.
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
        protected Drawable doInBackground(String... arg0) {
            try {
                // The cast expects getContent to return a stream for an image URL. Any exception
                // here is printed and turned into a null result, which onPostExecute then sets as
                // the background.
                InputStream is = (InputStream) this.fetch(this.imageUrl);
                Drawable d = Drawable.createFromStream(is, this.imageName);
                return d;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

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

}
