/*
 * Builds the parish dashboard: a banner slider fed from image rows in the downloaded database and
 * advanced by a timer, a horizontal strip of recent messages, and two menu lists split from the
 * Dashboard table. onCreate binds the views and opens the databases, fills the banner list, then
 * attaches adapters over empty lists. LoadNotifications and LoadDashBoardMenus later fill those
 * same list objects in place and call notifyDataSetChanged. Messages come from a remote API and
 * fall back to the local Message table when parsing fails or the request errors. onCreate also
 * shows a sync prompt when the stored update flag is "1" and applies a saved background image;
 * onDestroy stops the banner timer.
 */
package com.raldetra.mandmdemo.Parish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.raldetra.mandmdemo.AppController;
import com.raldetra.mandmdemo.AppUtils;
import com.raldetra.mandmdemo.Flash;
import com.raldetra.mandmdemo.MySQLiteHelper;
import com.raldetra.mandmdemo.PrefetchData;
import com.raldetra.mandmdemo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parish_DashBoard extends AppCompatActivity {
    CollapsingToolbarLayout toolbar_layout;
    ViewPager banner_viewPager;
    TabLayout banner_tab;
    Timer timer;
    Toolbar toolbar;
    MySQLiteHelper connection;
    /**
     * Each recycler's adapter is created over one of the lists below, so the load methods must
     * mutate those lists rather than replace them.
     */
    RecyclerView notification_recycler, horizontal_menu_recycler, menu_recycler;
    Notification_Recycler_Adapter notification_recycler_adapter;
    Horizontal_Menu_Recycler_Adapter horizontal_menu_recycler_adapter;
    Menu_Recycler_Adapter menu_recycler_adapter;
    /**
     * Shared with the notification adapter; holds at most five messages plus one trailing "More.."
     * entry, or a single status entry.
     */
    List<Notification_DataProvider> Notification_lst;
    List<String> Notification_date_lst, BannerImagesList;
    List<ParishDashMenuDataProvider> parishDashMenuDataProviderHorizontalList, parishDashMenuDataProviderList;
    MySQLiteHelper mySQLiteHelper;
    SQLiteDatabase sqLiteDatabase;
    AppUtils utils;
    String UUID;
    /**
     * Index of the next banner page to show; it is advanced only on the main thread by the posted
     * Update runnable.
     */
    int currentPage = 0;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    CoordinatorLayout main_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parish__dash_board);
        toolbar_layout = findViewById(R.id.toolbar_layout);
        banner_viewPager = findViewById(R.id.banner_viewPager);
        banner_tab = findViewById(R.id.banner_tab);
        toolbar = findViewById(R.id.toolbar);
        main_content = findViewById(R.id.main_content);
        setSupportActionBar(toolbar);
        toolbar_layout.setExpandedTitleColor(Color.TRANSPARENT);
        toolbar_layout.setCollapsedTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(R.string.app_name);
        notification_recycler = findViewById(R.id.notification_recycler);
        horizontal_menu_recycler = findViewById(R.id.horizontal_menu_recycler);
        menu_recycler = findViewById(R.id.menu_recycler);
        Notification_lst = new ArrayList<>();
        Notification_date_lst = new ArrayList<>();
        parishDashMenuDataProviderHorizontalList = new ArrayList<>();
        parishDashMenuDataProviderList = new ArrayList<>();
        BannerImagesList = new ArrayList<>();
        // This helper opens the downloaded database and is used only for the banner query; the
        // second helper below serves the Message and Dashboard queries.
        connection = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        connection.openDownloadedDatabase(connection);
        utils = new AppUtils(this);
        UUID = utils.getUUID();
        mySQLiteHelper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        sqLiteDatabase = mySQLiteHelper.getReadableDatabase();
        // Replaces the readable handle with a writable one, and this handle is the one the later
        // queries use.
        sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
        // Any failure while reading banners is swallowed, leaving BannerImagesList empty so the
        // slider shows no pages.
        try {
            Cursor banner = connection.getBanners();
            if (banner.getCount() > 0) {
                banner.moveToFirst();
                for (int j = 0; j < banner.getCount(); j++) {
                    BannerImagesList.add(banner.getString(banner.getColumnIndex("image")));
                    banner.moveToNext();
                }
            }
            banner.close();
        } catch (Exception ignored) {
        }

        // With reverse drawing order set to true, the page on the left is drawn on top, which lets
        // StackTransformer slide it away over the pinned page behind.
        banner_viewPager.setPageTransformer(true, new StackTransformer());
        banner_viewPager.setAdapter(new Banner_Imager_Slider_Adapter(this, BannerImagesList));
        banner_tab.setupWithViewPager(banner_viewPager);

        // Auto-scrolling starts only with two or more images, because a single page has nothing to
        // rotate to.
        if (BannerImagesList.size() > 1) {
            final Handler handler = new Handler();
            final Runnable Update = () -> {

                // Wraps to the first page: with three images the pages shown are 0, 1 and 2, and
                // when currentPage reaches 3 it resets to 0.
                if (currentPage == BannerImagesList.size()) {
                    currentPage = 0;
                }
                // Post-increment shows the current index and prepares the next one for the
                // following tick.
                banner_viewPager.setCurrentItem(currentPage++, true);
            };
            timer = new Timer(); // This will create a new Thread
            timer.schedule(new TimerTask() { // task to be scheduled
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the page change is posted to
                    // this Handler, which was created on the main thread in onCreate; the first
                    // tick comes after 500 ms and the rest every 3000 ms.
                    handler.post(Update);
                }
            }, DELAY_MS, PERIOD_MS);
        }

        notification_recycler.setHasFixedSize(true);
        // Horizontal grid with a single row, so the messages scroll sideways one card at a time.
        notification_recycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        notification_recycler_adapter = new Notification_Recycler_Adapter(this, Notification_lst);
        notification_recycler.setAdapter(notification_recycler_adapter);

        horizontal_menu_recycler.setHasFixedSize(true);
        horizontal_menu_recycler.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        horizontal_menu_recycler_adapter = new Horizontal_Menu_Recycler_Adapter(this, parishDashMenuDataProviderHorizontalList);
        horizontal_menu_recycler.setAdapter(horizontal_menu_recycler_adapter);

        menu_recycler.setHasFixedSize(true);
        // Three columns scrolling vertically for the menu entries that do not fit in the
        // horizontal strip.
        menu_recycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        menu_recycler_adapter = new Menu_Recycler_Adapter(this, parishDashMenuDataProviderList);
        menu_recycler.setAdapter(menu_recycler_adapter);

        // Both loads must run after the adapters are attached, because they call
        // getAdapter().notifyDataSetChanged() on these recyclers.
        LoadNotifications();
        LoadDashBoardMenus();

        // Update flag "1" offers a sync; choosing Sync Now sets the update-now flag to "1" and
        // opens Flash, "Later" leaves it as it is, and any other flag value resets it to "0".
        if (utils.getUpdate() != null && utils.getUpdate().equals("1")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Update available...!");
            builder.setMessage("Do you want to sync now ?").setIcon(R.drawable.ic_launcher);
            builder.setPositiveButton("Sync Now", (dialog, which) -> {
                utils.setUpdateNow("1");
                startActivity(new Intent(Parish_DashBoard.this, Flash.class));
            }).setNegativeButton("Later", (dialog, which) -> {
            }).show();
        } else {
            utils.setUpdateNow("0");
        }
        // Background image source saved under "background"; null when nothing has been stored.
        SharedPreferences sharedPreferences = getSharedPreferences("background", Context.MODE_PRIVATE);
        String background = sharedPreferences.getString("background", null);
        // Loads the image as a Bitmap, then wraps it in a drawable for the coordinator layout.
        Glide.with(this).load(background).asBitmap().placeholder(R.drawable.bg).error(R.drawable.bg).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable dr = new BitmapDrawable(getResources(), resource);
                // setBackground needs API 16, so on older devices the screen keeps its layout
                // background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    main_content.setBackground(dr);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner timer's thread would otherwise go on posting to this finished screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends one GET request carrying the app id, both phone numbers, the last update time and the
     * device UUID; Volley delivers the response or error later on the main thread, so the list is
     * filled asynchronously.
     */
    public void LoadNotifications() {
        String url = "https://admin.appportal.example/api.php?api=" + "get_messages_2&appid=" + AppController.app_id + "&phone1=" + utils.getPhoneNumber() + "&phone2=" + AppController.phoneNumber2 + "&time=" + AppController.last_update_time + "&uuid=" + UUID;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On status "ok" the list is cleared and rebuilt from the result; any other
                    // status appends a single "No Notifications found" entry without clearing.
                    if (jsonObject.getString("status").equals("ok")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (Notification_lst.size() > 0) {
                            Notification_lst.clear();
                        }
                        if (jsonArray.length() > 0) {
                            // Caps the strip at five messages: with eight results, five are shown
                            // plus the "More.." entry, six items in all.
                            int max_count = (jsonArray.length() > 5) ? 5 : jsonArray.length();
                            for (int i = 0; i < max_count; i++) {
                                Notification_DataProvider notification_dataProvider = new Notification_DataProvider();
                                JSONObject object = jsonArray.getJSONObject(i);
                                notification_dataProvider.setHeading(object.getString("heading"));
                                notification_dataProvider.setDescription(object.getString("description"));
                                notification_dataProvider.setDate(object.getString("date"));
                                notification_dataProvider.setImage(object.getString("image"));
                                Notification_lst.add(notification_dataProvider);
                            }
                            // The trailing entry is added only when the result array was not
                            // empty; an empty result leaves the list cleared.
                            Notification_DataProvider More_notification_dataProvider = new Notification_DataProvider();
                            More_notification_dataProvider.setHeading("More..");
                            More_notification_dataProvider.setDate("Tap here to Go to messages");
                            Notification_lst.add(More_notification_dataProvider);
                        }
                    } else {
                        Notification_DataProvider notification_dataProvider = new Notification_DataProvider();
                        notification_dataProvider.setHeading("No Notifications found");
                        notification_dataProvider.setDate("");
                        Notification_lst.add(notification_dataProvider);
                    }
                    notification_recycler.getAdapter().notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();

                    // Newest rows first by _id descending; columns 1 to 4 are read by position as
                    // heading, description, date and image, so the table's column order must
                    // match.
                    Cursor cursor = sqLiteDatabase.query("Message", null, null, null, null, null, "_id desc ");
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int max_count = (cursor.getCount() > 5) ? 5 : cursor.getCount();
                        for (int j = 0; j < max_count; j++) {
                            Notification_DataProvider notification_dataProvider = new Notification_DataProvider();
                            notification_dataProvider.setHeading(cursor.getString(1));
                            notification_dataProvider.setDescription(cursor.getString(2));
                            notification_dataProvider.setDate(cursor.getString(3));
                            notification_dataProvider.setImage(cursor.getString(4));
                            Notification_lst.add(notification_dataProvider);
                            cursor.moveToNext();
                        }

                        Notification_DataProvider More_notification_dataProvider = new Notification_DataProvider();
                        More_notification_dataProvider.setHeading("More..");
                        More_notification_dataProvider.setDate("Tap to Go to messages");
                        Notification_lst.add(More_notification_dataProvider);
                    } else {
                        Notification_DataProvider notification_dataProvider = new Notification_DataProvider();
                        notification_dataProvider.setHeading("Please Connect to Internet");
                        notification_dataProvider.setDate("");
                        Notification_lst.add(notification_dataProvider);
                    }
                    notification_recycler.getAdapter().notifyDataSetChanged();
                }
            }
        }, error -> {
            Cursor cursor = sqLiteDatabase.query("Message", null, null, null, null, null, "_id desc ");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int max_count = (cursor.getCount() > 5) ? 5 : cursor.getCount();
                for (int j = 0; j < max_count; j++) {
                    Notification_DataProvider notification_dataProvider = new Notification_DataProvider();
                    notification_dataProvider.setHeading(cursor.getString(1));
                    notification_dataProvider.setDescription(cursor.getString(2));
                    notification_dataProvider.setDate(cursor.getString(3));
                    notification_dataProvider.setImage(cursor.getString(4));
                    Notification_lst.add(notification_dataProvider);
                    cursor.moveToNext();
                }

                Notification_DataProvider More_notification_dataProvider = new Notification_DataProvider();
                More_notification_dataProvider.setHeading("More..");
                More_notification_dataProvider.setDate("Tap to Go to messages");
                Notification_lst.add(More_notification_dataProvider);
            } else {
                Notification_DataProvider notification_dataProvider = new Notification_DataProvider();
                notification_dataProvider.setHeading("No Notifications found");
                notification_dataProvider.setDate("");
                Notification_lst.add(notification_dataProvider);
            }
            notification_recycler.getAdapter().notifyDataSetChanged();

        });
        // The request runs on the application's shared Volley queue.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reads the Dashboard table in ascending sort_order and splits it: rows 0 to 5 fill the
     * horizontal strip and the rest go to the three-column grid, so ten rows give six horizontal
     * entries and four grid entries.
     */
    public void LoadDashBoardMenus() {
        String orderBy = "sort_order asc";
        Cursor cursor = sqLiteDatabase.query("Dashboard", null, null, null, null, null, orderBy);
        // With no rows, neither list is cleared and neither adapter is notified.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // Both lists are cleared before refilling so a repeated call does not duplicate the
            // entries.
            if (parishDashMenuDataProviderHorizontalList.size() > 0) {
                parishDashMenuDataProviderHorizontalList.clear();
            }
            if (parishDashMenuDataProviderList.size() > 0) {
                parishDashMenuDataProviderList.clear();
            }

            for (int j = 0; j < cursor.getCount(); j++) {
                ParishDashMenuDataProvider Data = new ParishDashMenuDataProvider();
                // The test uses j, so exactly the first six rows in sort order go to the
                // horizontal list.
                if (j <= 5) {
                    Data.set_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    Data.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    Data.setName(cursor.getString(cursor.getColumnIndex("name")));
                    Data.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    Data.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    Data.setSort_order(cursor.getString(cursor.getColumnIndex("sort_order")));
                    Data.setButton_bg_image(cursor.getString(cursor.getColumnIndex("button_bg_image")));
                    Data.setText_color(cursor.getString(cursor.getColumnIndex("text_color")));
                    parishDashMenuDataProviderHorizontalList.add(Data);
                    // The cursor advances in each branch, so each loop pass reads a new row.
                    cursor.moveToNext();
                } else {
                    Data.set_id(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    Data.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    Data.setName(cursor.getString(cursor.getColumnIndex("name")));
                    Data.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                    Data.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    Data.setSort_order(cursor.getString(cursor.getColumnIndex("sort_order")));
                    Data.setButton_bg_image(cursor.getString(cursor.getColumnIndex("button_bg_image")));
                    Data.setText_color(cursor.getString(cursor.getColumnIndex("text_color")));
                    parishDashMenuDataProviderList.add(Data);
                    cursor.moveToNext();
                }
            }

            horizontal_menu_recycler.getAdapter().notifyDataSetChanged();
            menu_recycler.getAdapter().notifyDataSetChanged();
        }
        // Closed in all cases, including an empty table.
        cursor.close();
    }
}
