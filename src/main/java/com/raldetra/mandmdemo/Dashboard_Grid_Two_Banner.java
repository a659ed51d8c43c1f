/*
 * Builds a dashboard screen with a swipeable banner pager over a scrolling grid of menu icons, and
 * wires all of it in onCreate. The grid items come from Dashboard_CommonThings, the banner images
 * and sort values come from a SQLite cursor, and the two background images come from
 * SharedPreferences. swipeImages is shared state: it feeds the banner adapter, sizes the dot
 * indicators and decides whether the toolbar fades with scrolling. clickAvailable is set by the
 * over-scroll listener and read by the grid click handler. setUiPageViewController must run after
 * swipeImages is filled, and onPageSelected depends on the countimage array it builds.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

public class Dashboard_Grid_Two_Banner extends AppCompatActivity implements ScrollViewListener,ViewPager.OnPageChangeListener,View.OnClickListener
{
    ExpandableHeightGridView expandablegridview;
    private static String TAG_URL="icon" ;
    private static String TAG_NAME="name";
    BitmapDrawable launcher=null;
    RelativeLayout mainlayout,rel_main,container,grid_layout,pager_layout;
    HashMap<String,String> map;
    DashBoard_Left_Second.Entity target ;
    String target_class,appname;
    RelativeLayout scroll_main,contents_container;
    LinearLayout count_layout;
    Toolbar toolbar;
    private ActionBar actionBar;
    Dashboard_Grid_TwoAdapter adapter;
    ProgressBar_DynamicHandling mProgressBarHandler;
    ArrayList<Dash_Model> dashboard_icons=new ArrayList<Dash_Model>();
    AppUtils utils;
    /**
     * Banner add code
     */
    ViewPager images_pager;
    Dashboard_Grid_BannerAdapter mAdapter;
    ImageView[] countimage;
    /**
     * Top of the pager's visible rectangle from the previous parallax call; parallax posts a move
     * only when this changes.
     */
    private int lastTop=0;
    /**
     * Cleared while the scroll content is pulled past its edge, so that releasing an over-scroll
     * is not taken as a grid tap.
     */
    Boolean clickAvailable=true;
    ObservableScrollView contents_scroll;
    /**
     * Filled in cursor order in step with swipeImages_Sort, so index i in both lists belongs to
     * the same banner row.
     */
    public ArrayList<String> swipeImages = new ArrayList<String>();
    public ArrayList<String> swipeImages_Sort = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_grid_two_banner);
        utils=new AppUtils(this);
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        // A stored update flag of "1" shows the prompt. "Sync Now" records "1" and opens Flash,
        // and "Later" leaves the update-now flag as it is. With no pending update the flag is
        // reset to "0".
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
           AlertDialog.Builder builder=new AlertDialog.Builder(this).setTitle("Update available...!");
            AlertDialog.Builder alertDialog=builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher).setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(this, Flash.class));
            });
            alertDialog.setNegativeButton("Later", (dialog, which) -> {
            }).show();
        }
        else
        {
            utils.setUpdateNow("0");
        }
        mainlayout=(RelativeLayout)findViewById(R.id.mainlayout);
        pager_layout=(RelativeLayout)findViewById(R.id.pager_layout);
        grid_layout=(RelativeLayout)findViewById(R.id.grid_layout);
        /*Banner images add*/
        images_pager=(ViewPager)findViewById(R.id.images_pager);
        /*image count*/
        count_layout=(LinearLayout)findViewById(R.id.image_count);
        contents_container=(RelativeLayout)findViewById(R.id.contents_container);
        contents_scroll=(ObservableScrollView) findViewById(R.id.contents_scroll);
        scroll_main=(RelativeLayout)findViewById(R.id.scroll_main);
        // The spinner covers loading; it is hidden again once the grid contents have been read, or
        // once Glide delivers the big background.
        mProgressBarHandler =new ProgressBar_DynamicHandling(Dashboard_Grid_Two_Banner.this, mainlayout);
        mProgressBarHandler.show();
        expandablegridview=(ExpandableHeightGridView)findViewById(R.id.grid_two);
        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(contents_scroll);
        // On versions below KitKat the over-scroll effect is removed again, but the update
        // listener is still attached to the decor.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        // Any nonzero offset, above or below the content, blocks grid clicks; only a settled
        // offset of 0 allows them again.
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {@Override public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {final View view = decor.getView();
                // Grid clicks are blocked while the content is over-scrolled
                if (offset > 0) {
                    clickAvailable=false;
                } else if (offset < 0) {
                    clickAvailable=false;
                } else {
                    clickAvailable=true;
                }
            } });
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        ActionBar ab=getSupportActionBar();
        Bitmap overlay_bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.translusant_dark_overlay);
        BitmapDrawable overlay = new BitmapDrawable(overlay_bitmap);
        overlay.setTileModeX(Shader.TileMode.REPEAT);
        int prime = getResources().getColor( R.color.colorPrimary);
        // Start state: transparent in portrait, so the banner shows through the toolbar, and fully
        // opaque primary colour in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setBackgroundColor(getColorWithAlpha(0f, prime));
        }else{
            toolbar.setBackgroundColor(getColorWithAlpha(1f, prime));}
        contents_scroll.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged(int deltaX, int deltaY)
            {
                parallax(images_pager);
                int scrollY = contents_scroll.getScrollY();
                int prime = getResources().getColor(R.color.colorPrimary);
                // Fade ratio from scroll distance against banner height, capped at 1. For example
                // scrollY 150 with a 300 px pager gives 0.5, which getColorWithAlpha turns into
                // alpha 127.
                float headerAlpha = Math.min(1,(float) scrollY / images_pager.getHeight());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Without banners there is nothing behind the toolbar to fade away from, so in
                    // portrait it stays transparent.
                    if (swipeImages.size() > 0)
                    {toolbar.setBackgroundColor(getColorWithAlpha(headerAlpha, prime));} else { toolbar.setBackgroundColor(getColorWithAlpha(0f, prime));}
                    }
                else {toolbar.setBackgroundColor(getColorWithAlpha(1f, prime));}
            }
        });
        appname="";
        Dashboard_CommonThings.setActionBar(Dashboard_Grid_Two_Banner.this, ab,appname);
        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // Loads the item list for the "grid" layout synchronously, which is why the spinner can be
        // hidden on the next line.
        dashboard_icons= Dashboard_CommonThings.Dashboard_contents(Dashboard_Grid_Two_Banner.this,"grid");
        mProgressBarHandler.gone();
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background=(ImageView)findViewById(R.id.big_background);
        SharedPreferences pref1 = getSharedPreferences("background_thumbnail", Context.MODE_PRIVATE);
        // The default value equals the key, so reading back "background_thumbnail" means no URL
        // was stored and the bundled bgimage is used.
        String thumbnail_bg = pref1.getString("background_thumbnail", "background_thumbnail");
        if (thumbnail_bg.equals("background_thumbnail")) {
            background.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            // The adapter is only attached when there are icons; with an empty list the grid is
            // left without an adapter.
            if(!dashboard_icons.isEmpty())
            {adapter = new Dashboard_Grid_TwoAdapter(this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);
            }
        }
        else {
            // Volley fetches the stored URL, with bgimage as the default image while loading.
            imageLoader.get(thumbnail_bg, ImageLoader.getImageListener(background, R.drawable.bgimage, 0));
            background.setImageUrl(thumbnail_bg, imageLoader);
            if(!dashboard_icons.isEmpty())
            {adapter = new Dashboard_Grid_TwoAdapter(this, R.layout.dashboard_grid_two_row, dashboard_icons);
                expandablegridview.setAdapter(adapter);
                expandablegridview.setExpanded(true);}
        }
        SharedPreferences pref = getSharedPreferences("background", Context.MODE_PRIVATE);
        // Same sentinel pattern: the default "background" means no custom image was stored.
        String big_bg = pref.getString("background", "background");
        if(big_bg.equals("background"))
        {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else
        {
            // Both callbacks return false, so Glide still puts the image into big_background
            // itself; the listener only reveals the view and hides the spinner.
            Glide.with(this).load(big_bg).listener(new RequestListener<String, GlideDrawable>() {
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
            SharedPreferences pref2 = getSharedPreferences("indigo", Context.MODE_PRIVATE);
            // Because the default equals the compared value, blurring also runs when the
            // preference was never written; 25 is passed to BlurredAsynctask along with the same
            // URL.
            String blur = pref2.getString("blurred_bg", "blurred_bg");
            if(blur.equalsIgnoreCase("blurred_bg"))
            {
                new BlurredAsynctask(this,25).execute(big_bg);
            }
        }
        expandablegridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps during an over-scroll are ignored (see the over-scroll listener above).
                if(clickAvailable)
                {
                    target_class = dashboard_icons.get(position).getTarget();
                    String service_list_id = dashboard_icons.get(position).getId();
                    // The row's target and id select what Menu_Content_Handling opens; the
                    // application context is passed rather than this activity.
                    new Dashboard_CommonThings().Menu_Content_Handling(target_class, service_list_id, getApplicationContext(), dashboard_icons.get(position).getText());
                }
            }
        });
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(Dashboard_Grid_Two_Banner.this, PrefetchData.DB_PATH);
        mySQLiteHelper.openDownloadedDatabase(mySQLiteHelper);
        Cursor cursor = mySQLiteHelper.getBanners();
        // moveToFirst guards against an empty result, in which case both banner lists stay empty
        // and the pager is hidden later.
        if(cursor!=null && cursor.moveToFirst()) {
            int cur_count = cursor.getCount();
            // Reads exactly getCount() rows, advancing one row after each pair of column values.
            for (int i=0;i<cur_count;i++){
                swipeImages.add(cursor.getString(cursor.getColumnIndex("image")));
                swipeImages_Sort.add(cursor.getString(cursor.getColumnIndex("sort")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        mySQLiteHelper.close();
        /*set bannerAdapter*/
        mAdapter=new Dashboard_Grid_BannerAdapter(this,swipeImages,swipeImages_Sort);
        images_pager.setAdapter(mAdapter);
        images_pager.setCurrentItem(0);
        /*change listener to the banner*/
        images_pager.setOnPageChangeListener(this);
        /*banner added var setup*/
        setUiPageViewController();
    }
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        parallax(images_pager);
    }
    /**
     * getLocalVisibleRect sets top to how many pixels of the view are scrolled out of sight, and
     * the view is moved down by half of that, so it scrolls at half speed. For example top 200
     * sets Y to 100. The move is posted so that it runs after the current scroll callback.
     */
    public void parallax(final View imageView){
        final Rect visibleRect = new Rect();
        imageView.getLocalVisibleRect(visibleRect);
        if(lastTop != visibleRect.top){
            lastTop = visibleRect.top;
            imageView.post(new Runnable(){
                @Override public void run(){
                    // Shift the view by half of its hidden top part
                    imageView.setY((float) (visibleRect.top / 2.0));
                }
            });
        }
    }
    /**
     * Clamps alpha to 0..255, puts it in the top byte and keeps the base RGB. For example 0.5 with
     * 0xFF3F51B5 gives (int)127.5 = 127, so 0x7F000000 + 0x3F51B5 = 0x7F3F51B5. The addition acts
     * like OR because the low 24 bits of a are zero.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Intent intent=new Intent(this,Dashboard_Grid_Two_Banner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
    /**
     * Adds one dot per banner with 4 px side margins. A single banner hides its only dot; with
     * more, the first dot starts selected. With no banners the whole pager area is hidden and the
     * toolbar colour is set as it is at startup.
     */
    private void setUiPageViewController() {
        if(swipeImages.size()>0) {
            countimage = new ImageView[swipeImages.size()];
            for (int i = 0; i < swipeImages.size(); i++) {
                countimage[i] = new ImageView(this);
                countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);
                count_layout.addView(countimage[i], params);
            }
            if (swipeImages.size() == 1) {
                countimage[0].setVisibility(View.GONE);
            } else {
                countimage[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }
        }  else{
            pager_layout.setVisibility(View.GONE);
            int prime = getResources().getColor( R.color.colorPrimary);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbar.setBackgroundColor(getColorWithAlpha(0f, prime));
            }else{
                toolbar.setBackgroundColor(getColorWithAlpha(1f, prime));}
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < swipeImages.size(); i++) {
            countimage[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        countimage[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onClick(View v) {
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu actions are handled by Dashboard_CommonThings, which gets the scroll root, the grid
        // and the "Banner_Class" label.
        return new Dashboard_CommonThings().Handle_Clicks(item, this, scroll_main, expandablegridview,"Banner_Class");
    }
    /**
     * Downloads an image in the background and sets it as mainlayout's background. URL.getContent
     * is cast to an InputStream and decoded with Drawable.createFromStream. Any exception returns
     * null, and onPostExecute then sets a null background.
     */
    private class LoadBackground extends AsyncTask<String, Void, Drawable> {
        private String imageUrl ,imageName;
        public LoadBackground(String url,String name) {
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
        @Override
        protected void onPostExecute(Drawable result) {
            super.onPostExecute(result);
            mainlayout.setBackgroundDrawable(result);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    public enum Entity
    {
        MENU,LINK,GENERAL_PROFILE,SPECIAL_PROFILE,GALLERY,MAP,CONTACTS,MESSAGE
    }
    @Override
    public void onBackPressed() {
        // Back navigation is passed entirely to backpressed_Actions with the application context,
        // and super.onBackPressed is not called.
        new Dashboard_CommonThings().backpressed_Actions(getApplicationContext());
    }
}
