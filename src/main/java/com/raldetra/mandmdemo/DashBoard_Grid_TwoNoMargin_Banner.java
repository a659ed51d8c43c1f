/*
 * Builds a dashboard screen with a swipeable banner pager above an expanding grid of menu entries,
 * both inside a scroll view. onCreate reads update flags from AppUtils and image locations from
 * shared preferences. It fills the grid from Dashboard_CommonThings, reads banner images and their
 * sort values from a downloaded SQLite database, then builds one indicator dot per banner.
 * Scrolling the content moves the banner at half speed and, in portrait, fades in the toolbar
 * color. Overscroll updates the shared clickAvailable flag, which decides whether grid taps are
 * handled. Menu and back actions are passed to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Acts as the scroll view listener, the banner pager's page change listener and a click listener
 * whose handler is empty.
 */
public class DashBoard_Grid_TwoNoMargin_Banner extends AppCompatActivity implements ScrollViewListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    RelativeLayout container, mainlayout, pager_layout, grid_layout, contents_container, scroll_main, rel_main;
    ExpandableHeightGridView expandablegridview;
    LinearLayout count_layout;
    Toolbar toolbar;
    /**
     * One dot per banner image, created in setUiPageViewController and switched in onPageSelected;
     * its indices line up with swipeImages.
     */
    ImageView[] countimage;
    AppUtils utils;
    ProgressBar_DynamicHandling mProgressBarHandler;
    String appname;
    Dashboard_Grid_BannerAdapter mAdapter;
    ViewPager images_pager;
    BitmapDrawable launcher = null;
    public static enum Entity {MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE}
    private static String TAG_NAME = "name";
    private static String TAG_URL = "icon";
    HashMap<String, String> map;
    ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
    String target_class;
    /**
     * Last clipped top of the banner seen by parallax, so the banner is only moved again when that
     * value changes.
     */
    private int lastTop = 0;
    ObservableScrollView contents_scroll;
    DashBoard_Left_Second.Entity target;
    Dashboard_Grid_TwoAdapter adapter;
    /**
     * False while the content is overscrolled in either direction and true once the offset is back
     * to zero; grid taps are ignored while it is false.
     */
    Boolean clickAvailable = true;
    /**
     * Banner image locations in cursor order; swipeImages_Sort holds the matching sort value at
     * the same index, and the banner adapter receives both lists.
     */
    public ArrayList<String> swipeImages = new ArrayList<>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<>();
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_nomargin_banner);
        mainlayout = findViewById(R.id.mainlayout);
        pager_layout = findViewById(R.id.pager_layout);
        grid_layout = findViewById(R.id.grid_layout);
        images_pager = findViewById(R.id.images_pager);
        count_layout = findViewById(R.id.image_count);
        contents_container = findViewById(R.id.contents_container);
        contents_scroll = findViewById(R.id.contents_scroll);
        scroll_main = findViewById(R.id.scroll_main);
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Grid_TwoNoMargin_Banner.this, mainlayout);
        // The progress indicator stays up while the layout is filled and is hidden once the grid
        // contents are loaded.
        mProgressBarHandler.show();
        utils = new AppUtils(DashBoard_Grid_TwoNoMargin_Banner.this);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.main_content);
        // When AppUtils reports an update of "1", asks whether to sync: Sync Now stores update-now
        // as "1" and opens Flash, and Later only closes the dialog. In every other case update-now
        // is reset to "0".
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard_Grid_TwoNoMargin_Banner.this)
                    .setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(DashBoard_Grid_TwoNoMargin_Banner.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {
            }).show();
        } else {
            utils.setUpdateNow("0");
        }
        expandablegridview = findViewById(R.id.grid_two);
        // Adds bounce overscroll to the content scroll; it is detached below KitKat, so those
        // releases keep plain scrolling.
        final IOverScrollDecor overScrollDecor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            overScrollDecor.detach();
        }
        overScrollDecor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View v = decor.getView();
// if we are overscrolling then disable clicks.
                if (offset > 0) {
                    clickAvailable = false;

                } else if (offset < 0) {
                    clickAvailable = false;

                } else {
                    clickAvailable = true;
                }

            }
        });
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        ActionBar ab = getSupportActionBar();
        BitmapDrawable background = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.translusant_dark_overlay));
        background.setTileModeX(Shader.TileMode.REPEAT);
        int color = getResources().getColor(R.color.colorPrimary);
        // Starting toolbar color: fully transparent over the banner in portrait, solid primary
        // color in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setBackgroundColor(DashBoard_Grid_TwoNoMargin_Banner.getColorWithAlpha(0f, color));
        } else {
            toolbar.setBackgroundColor(DashBoard_Grid_TwoNoMargin_Banner.getColorWithAlpha(1f, color));
        }

        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                parallax(images_pager);
                int y = contents_scroll.getScrollY();
                int color = getResources().getColor(R.color.colorPrimary);
                // Alpha is the scroll offset divided by the banner height, capped at 1. For
                // example, 150 px scrolled over a 300 px banner gives 0.5, and 600 px gives 1.
                float alpha = Math.min(1, (float) y / images_pager.getHeight());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // With no banner images the portrait toolbar stays transparent at any scroll
                    // position.
                    if (swipeImages.size() > 0) {
                        toolbar.setBackgroundColor(DashBoard_Grid_TwoNoMargin_Banner.getColorWithAlpha(alpha, color));
                    } else {
                        toolbar.setBackgroundColor(DashBoard_Grid_TwoNoMargin_Banner.getColorWithAlpha(0f, color));
                    }

                } else {
                    toolbar.setBackgroundColor(DashBoard_Grid_TwoNoMargin_Banner.getColorWithAlpha(1f, color));
                }
            }
        });
        appname = "";
        Dashboard_CommonThings.setActionBar(DashBoard_Grid_TwoNoMargin_Banner.this, ab, appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));
        // Grid entries are loaded once; the item click handler indexes this same list by position,
        // so it has to match what the adapter shows.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Grid_TwoNoMargin_Banner.this, "grid");
        mProgressBarHandler.gone();

        // Get singleton instance of ImageLoader
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView imgNetworkView = findViewById(R.id.background);
        final ImageView big_background = findViewById(R.id.big_background);

        SharedPreferences preferences = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        String thumbnail = preferences.getString("background_thumbnail", "background_thumbnail");
        // A stored value equal to the key name means no thumbnail was saved, so the bundled
        // bgimage is used. Otherwise the value is loaded as a URL through Volley, with bgimage as
        // the placeholder. In both branches the grid adapter is attached only when there is at
        // least one entry.
        if (thumbnail.equals("background_thumbnail")) {
            imgNetworkView.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin_Banner.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        } else {
            imageLoader.get(thumbnail, ImageLoader.getImageListener(imgNetworkView,
                    R.drawable.bgimage, 0));

            // Loading image
            imgNetworkView.setImageUrl(thumbnail, imageLoader);
            if (!dashboard_icons.isEmpty()) {
                adapter = new Dashboard_Grid_TwoAdapter(DashBoard_Grid_TwoNoMargin_Banner.this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }

        SharedPreferences preferences1 = getSharedPreferences("background", MODE_PRIVATE);
        String backgroundimage = preferences1.getString("background", "background");
        // Same default-string check for the full-screen background: the bundled drawable is shown
        // at once, or Glide loads the stored location. The view becomes visible and the progress
        // bar is hidden only when the image is ready.
        if (backgroundimage.equals("background")) {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        } else {
            Glide.with(DashBoard_Grid_TwoNoMargin_Banner.this).load(backgroundimage).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false on failure and on success lets Glide do its normal handling,
                    // so it still places the loaded image into big_background itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    big_background.setVisibility(View.VISIBLE);
                    mProgressBarHandler.gone();
                    return false;
                }
            }).into(big_background);
            SharedPreferences preferences2 = getSharedPreferences("indigo", MODE_PRIVATE);
            String blurred_bg = preferences2.getString("blurred_bg", "blurred_bg");
            // The blur task runs only when "blurred_bg" in the "indigo" preferences is missing or
            // equals its own key name, ignoring case. It gets the background location, with 25 as
            // its second constructor argument.
            if (blurred_bg.equalsIgnoreCase("blurred_bg")) {
                new BlurredAsynctask(DashBoard_Grid_TwoNoMargin_Banner.this, 25).execute(backgroundimage);
            }
        }

        expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made during or right after overscroll are dropped. Otherwise the entry's
                // target, id and text go to Menu_Content_Handling with the application context.
                if (clickAvailable) {
                    target_class = dashboard_icons.get(position).getTarget();
                    String typeId = dashboard_icons.get(position).getId();
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, typeId, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });

        // Banners come from the database at PrefetchData.DB_PATH. Each row's "image" and "sort"
        // columns are appended together, so the two lists stay parallel.
        MySQLiteHelper myDb = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        myDb.openDownloadedDatabase(myDb);
        Cursor resultscurasor = myDb.getBanners();
        if (resultscurasor != null && resultscurasor.moveToFirst()) {
            int cnt = resultscurasor.getCount();
            // Starts at the first row and moves the cursor forward after each read, once per row
            // counted.
            for (int i = 0; i < cnt; i++) {
                String image = resultscurasor.getString(resultscurasor.getColumnIndex("image"));
                String sortid = resultscurasor.getString(resultscurasor.getColumnIndex("sort"));
                swipeImages.add(image);
                swipeImages_Sort.add(sortid);
                resultscurasor.moveToNext();
            }
        }
        resultscurasor.close();
        myDb.close();
        mAdapter = new Dashboard_Grid_BannerAdapter(DashBoard_Grid_TwoNoMargin_Banner.this, swipeImages, swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        // Shows the first page, which matches the dot that setUiPageViewController marks as
        // selected. That call has to come after swipeImages is filled, because it sizes the dots
        // from the list.
        images_pager.setCurrentItem(0);
        images_pager.setOnPageChangeListener(this);
        setUiPageViewController();


    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Callback from the scroll view interface; it runs the same parallax step as the inline
        // scroll listener.
        parallax(images_pager);
    }

    /**
     * r.top is how many pixels of the view's top have scrolled out of sight; the view is moved
     * down by half that, so it seems to scroll at half speed. For example, 200 px hidden gives
     * setY(100). The move is posted so it runs after the current scroll callback.
     */
    public void parallax(View v) {
        final Rect r = new Rect();
        v.getLocalVisibleRect(r);
        if (lastTop != r.top) {
            lastTop = r.top;
            v.post(new Runnable() {
                public void run() {
                    v.setY(r.top / 2.0f);
                }
            });
        }
    }

    public static int getColorWithAlpha(float ratio, int baseColor) {
        // Clamp the alpha to 0..255 and combine it with the base color's RGB part
        int alpha = Math.min(255, Math.max(0, (int) (ratio * 255f)));
        // For example, ratio 0.5 gives alpha 127, so the result is 0x7F in the top byte plus the
        // base RGB. Any alpha already in baseColor is masked away, and ratios above 1 are clamped
        // to 255.
        return (alpha << 24) + (baseColor & 0xffffff);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Instead of keeping restored state, relaunches this activity with no animation and
        // finishes the current one, so the screen is rebuilt from scratch.
        Intent intent = new Intent(DashBoard_Grid_TwoNoMargin_Banner.this, DashBoard_Grid_TwoNoMargin_Banner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();

    }

    private void setUiPageViewController() {
        // Each banner gets an unselected dot with 4 px side margins. A single banner hides its
        // only dot; with more, the first dot is marked selected. With no banners the pager section
        // is hidden and the toolbar gets the same starting color as in onCreate.
        if (swipeImages.size() > 0) {
            countimage = new ImageView[swipeImages.size()];
            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
            int color = getResources().getColor(R.color.colorPrimary);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbar.setBackgroundColor(DashBoard_Grid_TwoNoMargin_Banner.getColorWithAlpha(0f, color));
            } else {
                toolbar.setBackgroundColor(DashBoard_Grid_TwoNoMargin_Banner.getColorWithAlpha(1f, color));
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot, then marks the one at position. This needs countimage to hold one
        // entry per banner image.
        for (int i = 0; i < swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the item to Handle_Clicks along with the scroll view, the grid and the label
        // "Banner_Class"; its return value is the result of menu handling.
        Dashboard_CommonThings things = new Dashboard_CommonThings();
        return things.Handle_Clicks(item, DashBoard_Grid_TwoNoMargin_Banner.this, scroll_main, expandablegridview, "Banner_Class");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the default finish does not happen here; only the shared
        // back-pressed action runs.
        Dashboard_CommonThings things = new Dashboard_CommonThings();
        things.backpressed_Actions(getApplicationContext());


    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Reads the content at imageUrl on a background thread and decodes it as a Drawable under
     * imageName. It then sets that Drawable as mainlayout's background on the main thread.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {

        private String imageUrl, imageName;

        public LoadBackground(String imageUrl, String fileName) {
            this.imageUrl = imageUrl;
            this.imageName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Drawable doInBackground(String... arg0) {
            try {

                // If the fetch fails, or the content is not an InputStream and the cast throws,
                // the trace is printed and null is returned. The background is then set to null,
                // which removes it.
                InputStream is = (InputStream) this.fetch(this.imageUrl);
                Drawable d = Drawable.createFromStream(is, this.imageName);
                return d;

            } catch (Exception e) {
                e.printStackTrace();

                return null;
            }
        }

        private Object fetch(String address) throws Exception {
            // URL.getContent returns whatever object the content handler gives for this address,
            // which is why the caller casts it.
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
