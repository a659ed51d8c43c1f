/*
 * Builds a dashboard screen with a swipeable banner pager above a scrolling grid of menu icons,
 * over background images whose URLs come from shared preferences. onCreate does the wiring in
 * order: the update prompt, an over-scroll effect that gates grid taps, a toolbar whose opacity
 * follows the scroll, the grid adapter, the backgrounds, banner rows read from SQLite, and finally
 * the dot indicators. The field swipeImages is shared by the pager adapter, the dot builder,
 * onPageSelected and the toolbar fade. The field clickAvailable is written by the over-scroll
 * listener and read by the grid click listener.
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
import android.view.ViewGroup;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class Dashboard_Grid_Two_Magazine_Banner extends AppCompatActivity implements ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    Dashboard_Grid_BannerAdapter mAdapter;
    AppUtils utils;
    RelativeLayout mainlayout, pager_layout, contents_container, container, rel_main, grid_layout, scroll_main;
    BitmapDrawable launcher = null;
    HashMap<String, String> map;
    ProgressBar_DynamicHandling mProgressBarHandler;
    ExpandableHeightGridView expandablegridview;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    DashBoard_Left_Second.Entity target;
    Dashboard_Grid_Two_MagazineAdapter adapter;
    String target_class, appname;
    /**
     * Last top offset of the pager's visible rectangle, so parallax only reposts a move when the
     * scroll has changed that offset.
     */
    private int lastTop = 0;
    /**
     * Set to false while the content is pulled past either edge, so a drag that ends on a grid
     * cell does not open it.
     */
    Boolean clickAvailable = true;

    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    Toolbar toolbar;
    private ActionBar actionBar;
    ViewPager images_pager;
    ImageView[] countimage;
    LinearLayout count_layout;
    ObservableScrollView contents_scroll;
    /**
     * Banner image URLs and their sort values, filled together from the same cursor row, so index
     * i in one list matches index i in the other.
     */
    public ArrayList<String> swipeImages = new ArrayList<>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_magazine_banner);

        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        pager_layout = (RelativeLayout) findViewById(R.id.pager_layout);
        grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
        images_pager = (ViewPager) findViewById(R.id.images_pager);
        count_layout = (LinearLayout) findViewById(R.id.image_count);
        contents_container = (RelativeLayout) findViewById(R.id.contents_container);
        contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main = (RelativeLayout) findViewById(R.id.scroll_main);

        mProgressBarHandler = new ProgressBar_DynamicHandling(this, mainlayout);
        // The progress bar shows while the grid contents are loaded and is hidden again once they
        // are in place.
        mProgressBarHandler.show();

        utils = new AppUtils(this);
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        /* Update availability check */
        if (utils.getUpdate() != null && (utils.getUpdate().equals("1"))) {
            // The dialog appears only when the stored update flag is exactly "1". "Sync Now" marks
            // the update as wanted and opens Flash, while "Later" changes nothing. Without the
            // flag, the update-now value is reset to "0".
            AlertDialog.Builder Desc_builder = new AlertDialog.Builder(Dashboard_Grid_Two_Magazine_Banner.this).setTitle("Update available...!");
            Desc_builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            Desc_builder.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    utils.setUpdateNow("1");
                    startActivity(new Intent(Dashboard_Grid_Two_Magazine_Banner.this, Flash.class));
                }
            })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

        } else {
            utils.setUpdateNow("0");
        }

        expandablegridview = (ExpandableHeightGridView) findViewById(R.id.grid_two);
        // The over-scroll effect is attached to the scroll view, then detached again on versions
        // older than KitKat, so the bounce appears only on KitKat and later.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                final View view = decor.getView();

                // Clicks are blocked while the content is over-scrolled in either direction
                if (offset > 0.0F) {
                    clickAvailable = false;
                } else if (offset < 0.0F) {
                    clickAvailable = false;
                } else {
                    clickAvailable = true;

                }
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        ActionBar ab = getSupportActionBar();
        BitmapDrawable overlay = new BitmapDrawable(BitmapFactory.decodeResource(
                getResources(), R.drawable.translusant_dark_overlay));

        overlay.setTileModeX(Shader.TileMode.REPEAT);


        final int colorPrimary = getResources().getColor(R.color.colorPrimary);

        // Sets the starting toolbar colour before any scroll: fully transparent in portrait, fully
        // opaque in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setBackgroundColor(getColorWithAlpha(0, colorPrimary));
        } else {
            toolbar.setBackgroundColor(getColorWithAlpha(1, colorPrimary));

        }

        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {


            @Override
            public void onScrollChanged(int deltaX, int deltaY) {
                parallax(images_pager);
                int scrollY = contents_scroll.getScrollY();
                final int colorPrimary = getResources().getColor(R.color.colorPrimary);
                // Opacity is the scroll distance as a fraction of the pager height, capped at 1.
                // For example, with a 600 px pager and scrollY 300 the alpha is 0.5, and at 600 px
                // or more the toolbar is solid.
                float alpha = Math.min(1, (float) scrollY / images_pager.getHeight());


                // Only in portrait, and only when banners exist, does
                // the toolbar fade in. Otherwise it stays transparent in portrait and opaque in
                // landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (swipeImages.size() > 0) {
                        toolbar.setBackgroundColor(getColorWithAlpha(alpha, colorPrimary));
                    } else {
                        toolbar.setBackgroundColor(getColorWithAlpha(0, colorPrimary));
                    }
                } else {
                    toolbar.setBackgroundColor(getColorWithAlpha(1, colorPrimary));

                }
            }


        });

        appname = "";
        Dashboard_CommonThings.setActionBar(this, ab, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_launcher));

        // Replaces the empty initial list with the grid entries; the same list later resolves
        // tapped positions, so the two must stay the same object.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(this, "grid");

        mProgressBarHandler.gone();

        final ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        final NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        final ImageView big_background = (ImageView) findViewById(R.id.big_background);
        // Get Menu background image url from shared preferences
        SharedPreferences settingsto = getSharedPreferences("background_thumbnail", MODE_PRIVATE);

        // The default value equals the key, so getting the key back means no thumbnail URL was
        // ever stored and the bundled bgimage is used.
        String back_thumbnail = settingsto.getString("background_thumbnail", "background_thumbnail");

        // Both branches attach the grid adapter only when there is at least one icon; with an
        // empty list the grid gets no adapter at all.
        if (back_thumbnail.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (dashboard_icons.isEmpty()) {

            } else {
                adapter = new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true); // Expanded GridView
            }
        } else {
            // Start Loading BackgroundImage
            imageLoader.get(back_thumbnail, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            // The listener supplies bgimage as the placeholder and 0 as the error image, and the
            // URL is also set on the NetworkImageView through the same loader.
            background.setImageUrl(back_thumbnail, imageLoader);

            if (dashboard_icons.isEmpty()) {

            } else {
                adapter = new Dashboard_Grid_Two_MagazineAdapter(this, R.layout.dashboard_grid_two_magazine_row, dashboard_icons);

                // updating grid view
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true); // Expanded GridView
            }
        }


        //Set Big background Image
        SharedPreferences settings = getSharedPreferences("background", MODE_PRIVATE);

        // Same sentinel pattern as the thumbnail: the key itself as default means no large
        // background URL is saved.
        final String back = settings.getString("background", "background");
        if (back.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Start Loading BackgroundImage
            Glide.with(this).load(back).listener(new RequestListener<String, GlideDrawable>() {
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
            })

                    .into(big_background);

            SharedPreferences blur_bg = getSharedPreferences("indigo", MODE_PRIVATE);

            final String blurred_bg = blur_bg.getString("blurred_bg", "blurred_bg");

            // The blur task runs only while the "blurred_bg" preference still holds its default,
            // and it is given 25 and the same background URL.
            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(this, 25).execute(back);
            }
        }


        //grid view item click event
        expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                // Taps are ignored while over-scrolled. Otherwise the position indexes
                // dashboard_icons, the same list the adapter displays, to find the target, id and
                // label.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String id = dashboard_icons.get(position).getId();

                    Dashboard_CommonThings common = new Dashboard_CommonThings();
                    common.Menu_Content_Handling(target_class, id, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });

// getBanners swipe images here


        MySQLiteHelper dbH = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        dbH.openDownloadedDatabase(dbH);
        Cursor curser = dbH.getBanners();

        // Each banner row adds its "image" and "sort" columns to the two parallel lists, walking
        // getCount() rows from the first one.
        if (curser != null && curser.moveToFirst()) {
            int noofRecords = curser.getCount();

            for (int i = 0; i < noofRecords; i++) {

                swipeImages.add(curser.getString(curser.getColumnIndex("image")));
                swipeImages_Sort.add(curser.getString(curser.getColumnIndex("sort")));
                curser.moveToNext();
            }
        }
        curser.close();
        dbH.close();
        // The pager adapter gets both lists, so a banner and its sort value share the same index.
        mAdapter = new Dashboard_Grid_BannerAdapter(this, swipeImages, swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        // This activity receives page changes so that onPageSelected can move the highlighted dot.
        images_pager.setOnPageChangeListener(this);

        // Must run after the banner lists are filled, because the number of dots and whether the
        // pager is hidden both come from swipeImages.size().
        setUiPageViewController();
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
    {
        // Scroll callbacks from the ScrollViewListener interface are routed to the same parallax
        // step used by the content scroll listener.
        parallax(images_pager);

    }

    /**
     * getLocalVisibleRect gives how far the pager's top is clipped by scrolling. Moving the view
     * down by half that amount makes it scroll at half speed: a top of 200 px sets Y to 100. The
     * move is posted so it runs on the next UI pass, and only when the offset changed.
     */
    public void parallax(final View targetLayout) {
        Rect scrollBounds = new Rect();
        targetLayout.getLocalVisibleRect(scrollBounds);
        if (lastTop != scrollBounds.top) {
            lastTop = scrollBounds.top;
            final Rect finalScrollBounds = scrollBounds;
            targetLayout.post(new Runnable() {
                @Override
                public void run() {
                    targetLayout.setY((float) (finalScrollBounds.top / 2.0));
                }
            });
        }
    }

    /**
     * Alpha is scaled to 0–255 and clamped, so values above 1 give 255. It is shifted into the top
     * byte and added to the colour's RGB bits, which never overlap it. Example: alpha 0.5 with
     * base 0xFF3F51B5 gives 127 << 24 = 0x7F000000, plus 0x3F51B5, which is 0x7F3F51B5.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // Instead of restoring saved state, the activity relaunches itself with no animation and
        // finishes, so the whole screen is rebuilt by onCreate.
        Intent intent = new Intent(Dashboard_Grid_Two_Magazine_Banner.this, Dashboard_Grid_Two_Magazine_Banner.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(intent);

        overridePendingTransition(0, 0);

        finish();

    }

    /**
     * With banners, one dot per image is added to count_layout and the first is marked selected; a
     * single banner hides its only dot. Without banners, the whole pager section is hidden and the
     * toolbar colour is fixed, because the scroll fade then always uses alpha 0 in portrait.
     */
    private void setUiPageViewController() {

        if (swipeImages.size() > 0) {

            countimage = new ImageView[swipeImages.size()];

            for (int i = 0; i < swipeImages.size(); i++) {

                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Margins in pixels keep 4 px of space on each side of every dot.
                params.setMargins(4, 0, 4, 0);

                count_layout.addView(countimage[i], params);
            }
            if (swipeImages.size() == 1) {
                countimage[0].setVisibility(View.GONE);
            } else {
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }

        } else {

            pager_layout.setVisibility(View.GONE);
            final int colorPrimary = getResources().getColor(R.color.colorPrimary);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbar.setBackgroundColor(getColorWithAlpha(0, colorPrimary));
            } else {
                toolbar.setBackgroundColor(getColorWithAlpha(1, colorPrimary));

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {

        // Every dot is reset and then the chosen one is highlighted. This relies on countimage
        // holding swipeImages.size() entries, which setUiPageViewController creates whenever the
        // list is non-empty.
        for (int i = 0; i < swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //***********************Dash board Toolbar buttons Functionalities Starts Here************************\\

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Dashboard_CommonThings common = new Dashboard_CommonThings();
        // Toolbar menu actions are handled by the shared dashboard helper, which is given the
        // scroll container, the grid and the "Banner_Class" tag.
        return common.Handle_Clicks(item, this, scroll_main, expandablegridview, "Banner_Class");
    }

    //***********************Dash board Toolbar buttons Functionalities Ends Here************************\\

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // The shared helper decides what back does; super.onBackPressed is not called, so the
        // default finish does not happen here.
        Dashboard_CommonThings common = new Dashboard_CommonThings();
        common.backpressed_Actions(getApplicationContext());
    }


    public enum Entity {

        MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE;
    }

    @Override
    public void onClick(View view) {

    }

    // AsyncTask that loads a background drawable from a URL
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        /**
         * URL to download and the name passed to Drawable.createFromStream when decoding.
         */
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
                // The URL's content is cast to an InputStream and decoded into a drawable. Any
                // exception is printed and the task returns null.
                InputStream is = (InputStream) this.fetch(imageUrl);
                Drawable d = Drawable.createFromStream(is, imageName);
                return d;
            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        private Object fetch(String address) throws MalformedURLException, IOException, Exception {
            Object content = null;
            // new URL throws MalformedURLException for an unparsable address, which fetch passes
            // on to doInBackground.
            URL url = new URL(address);
            content = url.getContent();
            return content;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);

            // Runs on the UI thread with the decoded drawable; a null result removes the main
            // layout's background.
            mainlayout.setBackgroundDrawable(result);


        }
    }
}
