/*
 * Shows the dashboard entries as a grid over a background image, with an optional update prompt
 * and an overscroll bounce. onCreate runs once and in order: it checks the stored update flag,
 * attaches overscroll tracking, fetches the entries from Dashboard_CommonThings, binds the
 * adapter, and then loads two background layers. The overscroll listener and the item click
 * listener share clickAvailable, so clicks are ignored while the grid is stretched. Item clicks,
 * action bar items and back presses are all passed on to Dashboard_CommonThings.
 */
package com.raldetra.mandmdemo;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class DashBoard_Gallery_Two extends AppCompatActivity {

    BitmapDrawable launcher = null;


    ImageView postimage;
    GridView listview;
    String target_class;
    private ActionBar actionBar;

    Intent i = null;


    /**
     * Returns a new ARGB_8888 bitmap the same size as the input, with 5px rounded corners made
     * transparent; the input bitmap is only read. A null bitmap throws at getWidth().
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),

                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 5;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so pixels outside the rounded rectangle keep
        // alpha 0 after the SRC_IN pass.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the mask's opacity matters here; the opaque gray is replaced by source pixels
        // wherever the mask covers.
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps a source pixel only where the destination, the rounded-rect mask, is
        // already drawn, which clips the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;

    }


    AppUtils utils;
    String appname;

    private static String TAG_NAME = "name";
    private static final String TAG_ID = "id";
    private static final String TAG_TARGET = "target";
    private static String TAG_URL = "icon";

    ArrayList<Dash_Model> dashboard_icons = new ArrayList<Dash_Model>();
    DashBoard_ListAdapter adapter;
    HashMap<String, String> map;

    public enum Entity {MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS,MESSAGE}

    Entity target;


    RelativeLayout rel_main,animLayout,dashboard_layout,bdr1,bdr2,bdr3,bdr4,toouch1;
    ProgressBar_DynamicHandling mProgressBarHandler;
    ImageView im1,im2,im3,im4;
    TextView b1,b2,b3,b4,t1,t2,t3,t4;



    ArrayList<HashMap<String, String>> dashboard_data;

    Animation animMove;
    Animation animBlink;
    Animation background1,background2,background3,background4;

    /**
     * Shared with the overscroll listener, which sets it false while the grid is pulled past
     * either edge; onItemClick does nothing while it is false.
     */
    Boolean clickAvailable=true;
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must provide the ids looked up below; a missing id returns null and fails on
        // first use.
        setContentView(R.layout.dashboard_block_4);


        dashboard_layout = (RelativeLayout) findViewById(R.id.layout);
        utils=new AppUtils(this);

        listview=(GridView) findViewById(R.id.listview);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        //checking for new version of app

        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            // custom dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    DashBoard_Gallery_Two.this)
                    .setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?")
                    .setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Marks the sync as requested before starting Flash; this activity
                            // does not call finish, so it stays on the back stack.
                            utils.setUpdateNow("1");
                            Intent intent = new Intent(
                                    DashBoard_Gallery_Two.this,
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


        IOverScrollDecor decor = OverScrollDecoratorHelper.setUpOverScroll(listview);
        // Overscroll effect is detached below KitKat
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            decor.detach();
        }
        decor.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
            @Override
            public void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset) {
                View v = decor.getView();
                // A positive offset means pulled past the start and a negative one past the end;
                // both block clicks, and only a fully settled grid (offset 0) re-enables them. For
                // example, offsets of 14.0 and -3.5 both give false, and 0.0 gives true.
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


        rel_main = (RelativeLayout) findViewById(R.id.layout);
        // R.id.layout is the same view as dashboard_layout; the spinner is shown while the entries
        // load and is hidden on several later paths.
        mProgressBarHandler = new ProgressBar_DynamicHandling(DashBoard_Gallery_Two.this,rel_main);
        mProgressBarHandler.show();


        launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        appname=getString(R.string.app_name);
        Dashboard_CommonThings.setActionBar(DashBoard_Gallery_Two.this, actionBar,appname);


        // When the returned list is empty, no adapter is set and the grid stays blank.
        dashboard_icons = Dashboard_CommonThings.Dashboard_contents(DashBoard_Gallery_Two.this, "grid");
        mProgressBarHandler.gone();


        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        NetworkImageView background_view  = (NetworkImageView) findViewById(R.id.background);
        ImageView big_background = (ImageView) findViewById(R.id.big_background);
        SharedPreferences sp = getSharedPreferences("background_thumbnail", MODE_PRIVATE);
        // The default value equals the key, so an unset preference returns "background_thumbnail"
        // and selects the bundled bgimage below.
        String background_thumbnail_url = sp.getString("background_thumbnail", "background_thumbnail");

        if(background_thumbnail_url.equals("background_thumbnail"))
        {
            background_view.setBackgroundResource(R.drawable.bgimage);
            mProgressBarHandler.gone();
            if(!dashboard_icons.isEmpty())
            {
                // Both branches bind the same adapter, which uses R.layout.dashboard_gallery_two
                // for each cell over dashboard_icons.
                adapter=new DashBoard_ListAdapter(DashBoard_Gallery_Two.this, R.layout.dashboard_gallery_two,dashboard_icons);
                listview.setAdapter(adapter);
            }

        }
        else {


            /**image loading from cache or from server**/
            imageLoader.get(background_thumbnail_url, ImageLoader.getImageListener(background_view, R.drawable.bgimage, 0));

            // The explicit get() shows bgimage as the default while loading, with 0 meaning no
            // error image; setImageUrl then binds the URL to the NetworkImageView through the same
            // ImageLoader and its cache.
            background_view.setImageUrl(background_thumbnail_url, imageLoader);

            if(!dashboard_icons.isEmpty())
            {
                adapter=new DashBoard_ListAdapter(DashBoard_Gallery_Two.this, R.layout.dashboard_gallery_two,dashboard_icons);
                listview.setAdapter(adapter);
            }

        }



        SharedPreferences sp_bg = getSharedPreferences("background", MODE_PRIVATE);
        // Same sentinel pattern: a missing "background" preference returns "background", and the
        // bundled bgimage is shown at once.
        String background_url = sp_bg.getString("background", "background");

        if(background_url.equals("background"))
        {
            big_background.setBackgroundResource(R.drawable.bgimage);
            big_background.setVisibility(View.VISIBLE);
            mProgressBarHandler.gone();
        }
        else {

            // big_background is made visible only in onResourceReady; returning false from both
            // callbacks lets Glide go on to set the image or its error handling on the target.
            Glide.with(DashBoard_Gallery_Two.this).load(background_url).listener(new RequestListener<String, GlideDrawable>() {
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
            // The default equals the key, so an unset preference, or one equal to "blurred_bg"
            // ignoring case, starts BlurredAsynctask with 25 on the same URL. This branch runs
            // only when a custom background URL is stored.
            String blurred_bg = sp_model.getString("blurred_bg", "blurred_bg");

            if(blurred_bg.equalsIgnoreCase("blurred_bg"))
            {
                new BlurredAsynctask(DashBoard_Gallery_Two.this,25).execute(background_url);
            }

        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(clickAvailable)
                {

                    // position indexes dashboard_icons, the same list the adapter was built from,
                    // so the clicked cell and the entry line up.
                    target_class = dashboard_icons.get(position).getTarget();
                    String id1 = dashboard_icons.get(position).getId();
                    Dashboard_CommonThings CommonThings = new Dashboard_CommonThings();
                    // The entry's target string, id and label are passed with the application
                    // context, not the activity.
                    CommonThings.Menu_Content_Handling(target_class, id1, getApplicationContext(),dashboard_icons.get(position).getText());

                }
            }
        });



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
        // The result of Handle_Clicks is returned as this method's result; the last argument is
        // the literal string "null".
        return commonThings.Handle_Clicks(item,DashBoard_Gallery_Two.this,rel_main,listview,"null");
    }




    @Override
    public void onBackPressed() {

        Dashboard_CommonThings common = new Dashboard_CommonThings();
        // super.onBackPressed() is not called, so what a back press does depends only on
        // backpressed_Actions.
        common.backpressed_Actions(getApplicationContext());
    }

}
