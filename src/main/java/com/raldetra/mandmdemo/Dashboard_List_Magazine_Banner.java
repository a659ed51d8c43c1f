/*
 * Runs a dashboard screen with a swipeable banner pager at the top, dot indicators under it, and a
 * fully expanded list of menu entries below, all inside one scroll view. onCreate builds
 * everything in a fixed order: it binds views, offers a pending sync, sets up over-scroll and the
 * toolbar fade, fills the list, loads the two background images from stored preferences, reads
 * banners from the downloaded SQLite database, and only then builds the pager adapter and dots.
 * Several fields are shared across callbacks. clickAvailable is written by the over-scroll
 * listener and read by the list click handler. swipeImages and countimage are index-aligned and
 * are used by both setUiPageViewController and onPageSelected. lastTop lets parallax skip
 * repositioning when nothing moved.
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
 * The activity is its own ScrollViewListener, pager page listener and click listener, so the
 * overridden callbacks further down receive those events directly.
 */
public class Dashboard_List_Magazine_Banner extends AppCompatActivity implements
        ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    private ActionBar actionBar;
    Dashboard_List_MagazineAdapter adapter;
    BitmapDrawable launcher = null;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    AppUtils utils;
    ProgressBar_DynamicHandling mProgressBarHandler;
    RelativeLayout mainlayout,pager_layout,grid_layout,container,contents_container,scroll_main;
    String appname;
    DashBoard_Left_Second.Entity target;
    String target_class;
    Toolbar toolbar;
    /**
     * Holds the visible-rect top that parallax last acted on. Parallax posts a new position only
     * when this value changes.
     */
    private int lastTop = 0;
    HashMap<String, String> map;
    RelativeLayout rel_main;
    LinearLayout count_layout;
    /**
     * Holds one dot view per banner, at the same index as swipeImages. It is created in
     * setUiPageViewController and restyled in onPageSelected.
     */
    ImageView countimage[];
    /**
     * Starts true. The over-scroll listener turns it off while the content is pulled past its
     * edges, and the item click handler checks it before opening anything.
     */
    Boolean clickAvailable = true;
    ObservableScrollView contents_scroll;

    ExpandableHeightListView expandablelistview;
    /**
     * These two lists are parallel: entry i of each comes from the same banner row, holding its
     * image and sort value, and both go to the pager adapter together.
     */
    public ArrayList<String> swipeImages = new ArrayList<>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<>();
    Dashboard_Grid_BannerAdapter mAdapter;
    ViewPager images_pager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_list_magazine_banner);
        mainlayout = (RelativeLayout)findViewById(R.id.mainlayout);
        pager_layout = (RelativeLayout)findViewById(R.id.pager_layout);
        grid_layout = (RelativeLayout)findViewById(R.id.grid_layout);
        images_pager = (ViewPager) findViewById(R.id.images_pager);
        count_layout = (LinearLayout)findViewById(R.id.image_count);
        contents_container = (RelativeLayout) findViewById(R.id.contents_container);
        contents_scroll = (ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main = (RelativeLayout)findViewById(R.id.scroll_main);

        // The progress bar is shown over mainlayout while the screen is assembled. It is hidden
        // once the menu contents are loaded and again after each background path.
        mProgressBarHandler = new ProgressBar_DynamicHandling(this,mainlayout);
        mProgressBarHandler.show();
        utils = new AppUtils(Dashboard_List_Magazine_Banner.this);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)findViewById(R.id.main_content);
        // getUpdate is checked for null before equals. A value of "1" opens the sync prompt. "Sync
        // Now" stores update-now "1" and opens Flash, while "Later" does nothing. Any other value
        // resets update-now to "0".
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(Dashboard_List_Magazine_Banner.this)
                    .setTitle("Update available...!");
            alert.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            alert.setPositiveButton("Sync Now", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    utils.setUpdateNow("1");
                    startActivity(new Intent(Dashboard_List_Magazine_Banner.this, Flash.class));
                }
            }).setNegativeButton("Later", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } else {
            utils.setUpdateNow("0");
        }
        expandablelistview = (ExpandableHeightListView) findViewById(R.id.expandablelistview);
        // The decorator gives the scroll view its bounce effect. Below KitKat it is detached, but
        // the update listener is still attached to it afterwards.
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }

        // List clicks are ignored while the content is over-scrolled
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {

                decor.getView();

                // Any nonzero offset, pulled either way, disables clicks. They come back only when
                // the offset returns to exactly 0, so a list tap during a bounce is dropped.
                if (offset > 0) {

                    clickAvailable = false;
                }
                else if (offset < 0) {

                    clickAvailable = false;
                }
                else {
                    clickAvailable = true;
                }
            }

        });


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        final ActionBar ab = getSupportActionBar();
        BitmapDrawable bg = new BitmapDrawable(BitmapFactory
                .decodeResource(getResources(), R.drawable.translusant_dark_overlay));
        bg.setTileModeX(Shader.TileMode.REPEAT);

        // This sets the toolbar's starting colour before any scroll happens. In portrait it starts
        // fully transparent over the banner, and in landscape it is fully opaque.
        final int colorTop = getResources().getColor(R.color.colorPrimary);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            toolbar.setBackgroundColor(getColorWithAlpha(0.0f, colorTop));
        }
        else{
            toolbar.setBackgroundColor(getColorWithAlpha(1.0f, colorTop));
        }

        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                parallax(images_pager);
                final int scrollY = contents_scroll.getScrollY();
                final int colorTop = getResources().getColor(R.color.colorPrimary);
                // The alpha grows with scroll distance relative to the pager height and is capped
                // at 1. For example, a 600 px pager scrolled by 150 px gives 0.25, which becomes
                // an alpha byte of 63 in getColorWithAlpha.
                float alpha = Math.min(1f, (float) scrollY / ((float)images_pager.getHeight()));
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    // With no banners there is nothing behind the toolbar to fade away from, so in
                    // portrait it stays transparent whatever the scroll position.
                    if(swipeImages.size() > 0){
                        toolbar.setBackgroundColor(getColorWithAlpha(alpha, colorTop));
                    }else{
                        toolbar.setBackgroundColor(getColorWithAlpha(0.0f, colorTop));
                    }
                }
                else{
                    toolbar.setBackgroundColor(getColorWithAlpha(1.0f, colorTop));
                }
            }
        });

        appname = "";
        Dashboard_CommonThings.setActionBar(Dashboard_List_Magazine_Banner.this, ab,appname);

        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));

        // Loads the menu entries for the "list_left" layout. The list adapter and the item click
        // handler both index into this list.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(Dashboard_List_Magazine_Banner.this,"list_left");

        mProgressBarHandler.gone();

        final ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView backgroundimage = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
        //Background Image For menu Thumbnail
        final SharedPreferences settings_thumbnail = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key, so getting it back means no thumbnail URL was stored
        // and the bundled bgimage is used. Both branches attach the same list adapter, and only
        // when there is at least one entry.
        String background_url = settings_thumbnail.getString("background_thumbnail", "background_thumbnail");
        if (background_url.equals("background_thumbnail")) {
            backgroundimage.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_MagazineAdapter(Dashboard_List_Magazine_Banner.this,
                        R.layout.dashboard_list_magazine_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);


            }
        } else {
            // Volley loads the URL into the NetworkImageView with bgimage as the default image.
            // setImageUrl then binds the view to the same URL.
            imageLoader.get(background_url,
                    ImageLoader.getImageListener(backgroundimage,
                            R.drawable.bgimage, 0));
            backgroundimage.setImageUrl(background_url, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_List_MagazineAdapter(Dashboard_List_Magazine_Banner.this,
                        R.layout.dashboard_list_magazine_row, dashboard_icons);
                expandablelistview.setAdapter(adapter);
                expandablelistview.setExpanded(true);
            }
        }
        //Big background image
        final SharedPreferences settings_image = getSharedPreferences("background", MODE_PRIVATE);
        String background_image_url = settings_image.getString("background", "background");
        // This uses the same sentinel trick: reading back "background" means no stored image URL,
        // so the bundled bgimage is shown at once.
        if (background_image_url.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            // Both listener methods return false, so Glide still handles the result itself. On
            // success the view is made visible and the progress bar hidden. On failure the
            // listener changes nothing.
            Glide.with(this).load(background_image_url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean
                        onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
                                isFromMemoryCache, boolean isFirstResource) {
                            big_background.setVisibility(View.VISIBLE);
                            mProgressBarHandler.gone();
                            return false;
                        }
                    })
                    .into(big_background);
            final SharedPreferences prefs1 = getSharedPreferences("indigo", MODE_PRIVATE);
            // The default equals the compared value, so blurring runs unless the "indigo"
            // preferences hold some other value for blurred_bg. The same background URL is passed
            // to BlurredAsynctask together with 25.
            String blur = prefs1.getString("blurred_bg", "blurred_bg");
            if (blur.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(Dashboard_List_Magazine_Banner.this, 25).execute(background_image_url);


            }
        }
        expandablelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (clickAvailable) {
                    // Position i maps straight into dashboard_icons because the adapter was built
                    // from that list. The entry's target, id and text are handed to
                    // Menu_Content_Handling to open it.
                    target_class = dashboard_icons.get(i).getTarget();
                    String id_menu = dashboard_icons.get(i).getId();

                    Dashboard_CommonThings dashboard_commonThings = new Dashboard_CommonThings();
                    dashboard_commonThings.Menu_Content_Handling(target_class, id_menu,
                            getApplicationContext(), dashboard_icons.get(i).getText());

                }
            }
        });
        // Banners come from the downloaded database at PrefetchData.DB_PATH. The database is
        // closed once the rows have been copied into the two lists.
        MySQLiteHelper db = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        Cursor cursor = db.getBanners();
        if (cursor != null) {
            // The loop runs getCount times, starting from the first row and advancing after each
            // read. A null cursor or an empty result leaves both lists empty. A non-null cursor is
            // always closed.
            if (cursor.moveToFirst()) {
                int cursorCount = cursor.getCount();

                for (int i = 0; i < cursorCount; i++) {
                    int columnIndex1= cursor.getColumnIndex("image");
                    String image = cursor.getString(columnIndex1);
                    int columnIndex2 = cursor.getColumnIndex("sort");
                    String sort = cursor.getString(columnIndex2);
                    swipeImages.add(image);
                    swipeImages_Sort.add(sort);

                    cursor.moveToNext();

                }
            }
            cursor.close();
        }
        db.close();

        // The adapter is built only after the cursor loop has finished, so it sees every banner.
        // The pager starts on page 0, which matches the first dot being marked as selected.
        mAdapter = new Dashboard_Grid_BannerAdapter(
                this, swipeImages,swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(Dashboard_List_Magazine_Banner.this);
        // This must run after swipeImages is filled, because it decides from the list size whether
        // to build dots or hide the pager.
        setUiPageViewController();


    }
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {


        // This is the ScrollViewListener path into the same parallax step that the inline scroll
        // listener in onCreate also calls.
        parallax(images_pager);




    }

    /**
     * The view's visible rect is measured in its own coordinates, so its top grows as the view
     * scrolls off screen. Setting Y to half that top moves the banner at half the scroll speed.
     * For example, a top of 200 gives a Y of 100. The change is posted to run after the current
     * pass.
     */
    public void parallax(View v) {
        final Rect rect = new Rect();
        v.getLocalVisibleRect(rect);
        if (lastTop != rect.top) {
            lastTop = rect.top;
            v.post(new Runnable() {
                @Override
                public void run() {
                    v.setY((float) (rect.top / 2.0));
                }
            });
        }
    }

    // Replaces the alpha channel of baseColor with alpha (0..1)
    public static int getColorWithAlpha(float alpha, int baseColor) {

        // The alpha is scaled to a byte, clamped to 0..255 and shifted into the top eight bits.
        // For example, 0.5 gives 127, which becomes 0x7F000000. Because the RGB mask clears the
        // old alpha bits, plain addition combines the two parts.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);


        // Rather than restoring state, the activity relaunches itself without animation and
        // finishes the current instance, so the new one rebuilds everything through onCreate.
        Intent i = new Intent(this, Dashboard_List_Magazine_Banner.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();


    }

    private void setUiPageViewController() {
       int dotsCount;
       // There is one dot per banner, with 4 px margins on each side. With a single banner its
       // only dot is hidden, and otherwise dot 0 starts selected. With no banners the pager area
       // is hidden and the toolbar gets the same orientation colour as at startup.
       if (swipeImages.size() > 0) {
           dotsCount = swipeImages.size();

           countimage = new ImageView[dotsCount];

           for (int i = 0; i < dotsCount; i++) {
               countimage[i] = new ImageView(this);
               countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                       .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               params.setMargins(4, 0, 4, 0);
               count_layout.addView(countimage[i], params);
           }
           if (swipeImages.size() == 1) {
               countimage[0].setVisibility(View.GONE);

           } else {

               countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
           }
       }
       else{
           pager_layout.setVisibility(View.GONE);
           final int colorTop = getResources().getColor(R.color.colorPrimary);
           if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
               toolbar.setBackgroundColor(getColorWithAlpha(0.0f, colorTop));
           }
           else{
               toolbar.setBackgroundColor(getColorWithAlpha(1.0f, colorTop));
           }
       }
    }
    @Override
    public void onClick(View v) {

    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is first reset to unselected, then only the dot at the new position is marked,
        // so exactly one dot shows as selected.
        for(int i=0; i< swipeImages.size(); i++)
        {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu item handling is delegated, along with the scroll root, the list and the
        // "Banner_Class" tag. Its return value becomes this method's result.
        return new Dashboard_CommonThings().Handle_Clicks(item, Dashboard_List_Magazine_Banner.this,
                scroll_main, expandablelistview,"Banner_Class");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // Back handling is delegated to backpressed_Actions. super is not called, so the default
        // finish-on-back does not happen here.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }

    /**
     * Given a URL and a name, this fetches the URL's content on a background thread, turns it into
     * a Drawable and sets that as mainlayout's background. Any exception, including a failed cast
     * of the content to InputStream, gives a null result.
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

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            mainlayout.setBackgroundDrawable(result);
        }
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

}
