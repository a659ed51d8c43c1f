/*
 * Builds a dashboard screen with an image banner above a list of menu entries, with background
 * images chosen from shared preferences. In onCreate, banner paths come from database rows and
 * feed the ViewPager adapter, then setUiPageViewController, which builds one indicator dot per
 * image for onPageSelected to toggle. When there are at least two banners, a Timer thread posts
 * page changes to a main-thread Handler until onDestroy cancels it. Scrolling the content fades
 * the toolbar in and moves the banner by parallax. The overscroll listener and the list click
 * handler share clickAvailable, so an item opens only when the list is not being over-scrolled.
 */
package com.raldetra.mandmdemo;

import android.annotation.SuppressLint;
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
import android.os.Handler;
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
import java.util.Timer;
import java.util.TimerTask;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Dashboard screen with a banner slider above a list of menu items.
 * Contains class initialisations, on-create activities and on click actions.
 * Has a class for loading a background image and sets up the slider images.
 */

@SuppressLint("NewApi")
public class Dashboard_List_Left_Banner extends AppCompatActivity implements ScrollViewListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {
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
    Toolbar toolbar;

    Dashboard_Grid_BannerAdapter mAdapter;

    private static String TAG_URL = "icon";
    RelativeLayout container, mainlayout, pager_layout;
    String appname, target_class;
    private ActionBar actionBar;
    ProgressBar_DynamicHandling mProgressBarHandler;

    RelativeLayout rel_main, scroll_main,grid_layout;

    HashMap<String, String> map;

    private static String TAG_NAME = "name";
    RelativeLayout contents_container;
    ObservableScrollView contents_scroll;
    BitmapDrawable launcher = null;
    ImageView[] countimage;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    Dashboard_List_LeftRightAdapter adapter;
    DashBoard_Left_Second.Entity target;
    private int lastTop = 0;
    /**
     * Set to false by the overscroll listener while the content is pulled past either edge, and
     * back to true only at offset 0; the item click listener ignores taps while it is false.
     */
    Boolean clickAvailable = true;
    LinearLayout count_layout;
    ViewPager images_pager;
    /**
     * Filled from the same cursor row at the same index as swipeImages_Sort, so the two lists stay
     * parallel. Their size sets the dot count, whether the banner auto-slides, and whether the
     * toolbar fades in portrait.
     */
    public ArrayList<String> swipeImages = new ArrayList<>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<>();
    ExpandableHeightListView expandablelistview;
    AppUtils utils;
    /**
     * Index of the page the auto-slide timer shows next; the runnable resets it to 0 once it
     * reaches the number of images.
     */
    int currentPage = 0;
    Timer timer;
    /**
     * The first timer tick runs after 500 ms, then one runs every PERIOD_MS, which is 3000 ms.
     */
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000;

    /**
     * Called when activity is created.
     * It handles actionbar gradient color changes, update dialog , set background images etc.
     * It initialize all the requred classes.
     *
     * @param savedInstanceState {@link Bundle}
     */

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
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
        mProgressBarHandler = new ProgressBar_DynamicHandling(Dashboard_List_Left_Banner.this, mainlayout);
        // The progress indicator sits over mainlayout and is hidden again once the menu contents
        // are loaded. Later gone() calls in the image paths repeat that hide.
        mProgressBarHandler.show();


        /*------------------ AppUtils Check & Update-----------------------*/

        utils = new AppUtils(this);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // An update flag of "1" offers a sync. "Sync Now" stores "1" through setUpdateNow and
        // opens Flash, while "Later" changes nothing; any other flag, or none, stores "0".
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setTitle("Update available...!");
            alertDialogBuilder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            alertDialogBuilder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(Dashboard_List_Left_Banner.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {

            }).show();
        } else {
            utils.setUpdateNow("0");
        }

        /*--------List view Initialization----*/

        expandablelistview = (ExpandableHeightListView) findViewById(R.id.expandablelistview);


        // The overscroll decor wraps contents_scroll. Below KitKat it is detached, but the update
        // listener below is still registered on it.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                View view = decor.getView();
                // Any nonzero offset, upward or downward, blocks list clicks; only a settled
                // offset of exactly 0 allows them again.
                if (offset > 0) {
                    clickAvailable = false;

                } else if (offset < 0) {
                    clickAvailable = false;

                } else {
                    clickAvailable = true;
                }
            }
        });


        /*--------Toolbar color----*/
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        ActionBar mActionBar = getSupportActionBar();

        @SuppressWarnings("deprecation")
        BitmapDrawable background = new BitmapDrawable(BitmapFactory
                .decodeResource(getResources(), R.drawable.translusant_dark_overlay));
        background.setTileModeX(Shader.TileMode.REPEAT);
        int color = getResources().getColor(R.color.colorPrimary);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the toolbar starts fully transparent so the banner shows through it; in
            // landscape it is opaque from the start and stays so.
            toolbar.setBackgroundColor(getColorWithAlpha(.0f, color));
        }else
        {
            toolbar.setBackgroundColor(getColorWithAlpha(1.0f, color));
        }

        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                parallax(images_pager);
                int scrollY = contents_scroll.getScrollY();
                int color = getResources().getColor(R.color.colorPrimary);
                // The toolbar alpha is the scroll distance divided by the banner height, capped at
                // 1. For example, with a 600 px banner, scrollY 150 gives 0.25, which is alpha
                // byte 63, and any scrollY of 600 or more gives full opacity. Without banner
                // images, portrait keeps the toolbar transparent.
                float alpha = Math.min(1, (float) scrollY / images_pager.getHeight());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (swipeImages.size() > 0) {
                        toolbar.setBackgroundColor(getColorWithAlpha(alpha, color));
                    } else {
                        toolbar.setBackgroundColor(getColorWithAlpha(.0f, color));
                    }
                } else {
                    toolbar.setBackgroundColor(getColorWithAlpha(1.0f, color));
                }
            }

        });
        appname = "";

        Dashboard_CommonThings.setActionBar(Dashboard_List_Left_Banner.this, mActionBar, appname);
        launcher = new BitmapDrawable(BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_launcher));
        // The list items for the "list_left" layout come from Dashboard_CommonThings. The item
        // click listener indexes this same list, so click positions match the adapter's rows.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_List_Left_Banner.this, "list_left");
        mProgressBarHandler.gone();

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();

        /*----Loads the background thumbnail image---------*/

        NetworkImageView backgroundImage = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences backgroundpreferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String thumbnail_url = backgroundpreferences.getString("background_thumbnail", "background_thumbnail");
        // A default equal to the key name means no thumbnail URL is stored, and the bundled
        // bgimage is used. In both branches the list adapter is set only when there are menu
        // entries.
        if (thumbnail_url.equals("background_thumbnail")) {

            backgroundImage.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Left_Banner.this,
                        R.layout.dashboard_list_left_row, dashboard_icons);


                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }
        } else {
            // Volley loads the stored URL with bgimage as the default image and 0 as the error
            // resource, and the NetworkImageView is also bound to the same URL.
            mImageLoader.get(thumbnail_url, ImageLoader.getImageListener(backgroundImage,
                    (R.drawable.bgimage), 0));
            backgroundImage.setImageUrl(thumbnail_url, mImageLoader);

            if (!dashboard_icons.isEmpty()) {

                adapter = new Dashboard_List_LeftRightAdapter(Dashboard_List_Left_Banner.this,
                        R.layout.dashboard_list_left_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);

            }
        }


        /*--------Load the background image whose URL is stored in shared preferences---------*/

        SharedPreferences Mybackground = getSharedPreferences("background", MODE_PRIVATE);
        String bg_url = Mybackground.getString("background", "background");
        // Same check as the thumbnail: the key name returned as the value means no background URL
        // is stored, so the bundled image is shown at once.
        if (bg_url.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();

        } else {

            final ImageView background_final = big_background;

            RequestListener<String, GlideDrawable> mrequestlistener = new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception arg0, String arg1,
                                           Target<GlideDrawable> arg2, boolean arg3) {

                    // Returning false leaves failure handling to Glide; the view's visibility is
                    // not changed here.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable arg0, String arg1,
                                               Target<GlideDrawable> arg2, boolean arg3, boolean arg4) {
                    background_final.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();

                    // Returning false lets Glide put the drawable into the target itself; this
                    // listener only makes the view visible and hides the progress indicator.
                    return false;
                }
            };

            Glide.with(this).load(bg_url).listener(mrequestlistener).into(big_background);

            /*----Blur the background image with an AsyncTask------*/

            SharedPreferences blurOption = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurOpt = blurOption.getString("blurred_bg", "blurred_bg");

            // The default value equals the expected one, so the blur also runs when nothing is
            // stored under "blurred_bg" in the "indigo" preferences. The comparison ignores case,
            // and 25 is passed to the task as the blur amount.
            if (blurOpt.equalsIgnoreCase("blurred_bg")) {

                int blurredPixel = 25;
                BlurredAsynctask mBlurImage = new BlurredAsynctask(Dashboard_List_Left_Banner.this, blurredPixel);
                mBlurImage.execute(bg_url);

            }

        }

        /*---------------Listener for list items------*/

        expandablelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Taps that arrive while the list is over-scrolled are dropped.
                if (clickAvailable) {

                    target_class = dashboard_icons.get(position).getTarget();
                    String Id = dashboard_icons.get(position).getId();

                    Dashboard_CommonThings mcommonthings = new Dashboard_CommonThings();
                    // The entry's target, id and text, with the application context, are handed to
                    // the common handler, which decides what to open.
                    mcommonthings.Menu_Content_Handling(target_class, Id, getApplicationContext(), dashboard_icons.get(position).getText());

                }
            }

        });



        //  Get images from database

        MySQLiteHelper db = new MySQLiteHelper(Dashboard_List_Left_Banner.this, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        Cursor crs = db.getBanners();
        // On an empty result moveToFirst is false, so both banner lists stay empty; otherwise the
        // loop reads exactly getCount rows, moving forward after each.
        if (crs != null && crs.moveToFirst()) {
            int cnt = crs.getCount();
            for (int i = 0; i < cnt; i++) {
                swipeImages.add(crs.getString(crs.getColumnIndex("image")));
                swipeImages_Sort.add(crs.getString(crs.getColumnIndex("sort")));
                crs.moveToNext();
            }
        }
        crs.close();
        db.close();


        mAdapter = new Dashboard_Grid_BannerAdapter(Dashboard_List_Left_Banner.this, swipeImages, swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(Dashboard_List_Left_Banner.this);
        // This must run after the banner lists are filled, because it sizes the dot array from
        // swipeImages.
        setUiPageViewController();

        // Auto-sliding only starts with two or more images, so timer stays null otherwise.
        if (swipeImages.size() > 1) {
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // With 3 images the timer shows pages 0, 1 and 2, then currentPage reaches 3
                    // and wraps to 0. The first tick re-selects page 0, which is already showing.
                    if (currentPage == swipeImages.size()) {
                        currentPage = 0;
                    }
                    images_pager.setCurrentItem(currentPage++, true);
                }
            };

            // Timer tasks run off the main thread, so each tick only posts the page change to the
            // Handler created here on the main thread.
            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);

        }

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // ScrollViewListener callback; it applies the same parallax step as the scroll listener
        // set in onCreate.
        parallax(images_pager);
    }

    /*---Image parallax scroll function. Shifts the view by half of the top of its visible rect.---*/

    public void parallax(final View v) {
        // The top of the banner's visible rect grows as it scrolls off screen, and the view is
        // moved down by half of that, so it appears to scroll at half speed. For example, r.top
        // 200 sets Y to 100. Nothing is posted unless the top has changed since the last call.
        final Rect r = new Rect();
        v.getLocalVisibleRect(r);

        if (lastTop != r.top) {

            lastTop = r.top;

            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setY((float) (r.top / 2.0));
                }
            });
        }
    }

    /*----Returns the base color with the given alpha-----*/

    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Alpha is scaled to 0 to 255, truncated and clamped, then shifted into the top byte; for
        // example, 0.5 gives 127, which is 0x7F000000. The base color's own alpha is masked off,
        // so the sum equals a bitwise OR because the bits do not overlap.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /*--Restart the activity when its state is restored-----*/

    @Override
    protected void onRestoreInstanceState(Bundle in) {
        super.onRestoreInstanceState(in);
        // Instead of rebuilding from saved state, a fresh instance is started without animation
        // and this one finishes, so onCreate runs from scratch.
        Intent intent = new Intent(this, Dashboard_List_Left_Banner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /*-----Background image loading class-----*/

    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        private String imageUrl, imageName;

        public LoadBackground(String url, String name) {
            imageUrl = url;
            imageName = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Drawable doInBackground(String... arg0) {

            try {

                // URL.getContent's result is cast to InputStream; any exception during the fetch
                // or decode is printed and yields null.
                InputStream is = (InputStream) this.fetch(imageUrl);
                Drawable d = Drawable.createFromStream(is, imageName);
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
            // The drawable, or null after a failed load, becomes the main layout's background.
            mainlayout.setBackgroundDrawable(result);
        }

    }

    /*--------Generates page change indicator dots-----*/

    private void setUiPageViewController() {
        // With no banner images, the whole pager area is hidden and the toolbar gets the same
        // orientation-based alpha as at startup.
        if (swipeImages.size() > 0) {

            countimage = new ImageView[swipeImages.size()];

            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(Dashboard_List_Left_Banner.this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // These margins are in raw pixels, so dot spacing varies with screen density.
                params.setMargins(4, 0, 4, 0);
                count_layout.addView(countimage[i], params);
            }

            // A single image hides its only dot; otherwise the first dot is marked selected to
            // match page 0.
            if (swipeImages.size() == 1) {
                countimage[0].setVisibility(View.GONE);
            } else {
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }
        } else {
            pager_layout.setVisibility(View.GONE);
            int color = getResources().getColor(R.color.colorPrimary);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbar.setBackgroundColor(getColorWithAlpha(.0f, color));
            }else
            {
                toolbar.setBackgroundColor(getColorWithAlpha(1.0f, color));
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset first, then only the selected page's dot is highlighted, so exactly
        // one stays marked.
        for (int i = 0; i < swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /*-----------On click listener - Not implemented---*/

    @Override
    public void onClick(View v) {

    }

    /*------------Adding menu to the actionbar----*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);

    }

    /*-----------actionbar menu items click listener ---*/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Dashboard_CommonThings mcommonthings = new Dashboard_CommonThings();
        // Action bar clicks go to the common handler together with the scroll container, the list
        // and the "Banner_Class" tag.
        return mcommonthings.Handle_Clicks(item, Dashboard_List_Left_Banner.this, scroll_main,expandablelistview ,"Banner_Class");

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The slide timer's thread would otherwise go on posting to this finished screen.
        if (timer != null) {
            // timer is null when the banner had fewer than two images, hence the check.
            timer.cancel();
        }
        super.onDestroy();
    }

    /*----------- onBackPressed scenario handling at every menu pages----*/

    @Override
    public void onBackPressed() {
        Dashboard_CommonThings mcommonthings = new Dashboard_CommonThings();
        // super.onBackPressed is not called, so the common helper alone decides what Back does on
        // this screen.
        mcommonthings.backpressed_Actions(getApplicationContext());
    }

}
