/*
 * Loads one entity's rows from the downloaded content database and turns every "images" value into
 * a grid item. It titles those items with the "names" values in order and shows them through
 * GridViewAdapter. The title and id come from the intent, and when no images are found the screen
 * shows a message and closes at once. The background is either the stock image or the blurred one,
 * chosen by the "background" preference.
 */
package com.raldetra.mandmdemo;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Shows the images of a gallery entry (extras "id", "dashboard", "title") in a grid; a tap opens
 * the full image. The entry's rows in the content database pair "images" with "names" by index.
 */
public class Gallery extends AppCompatActivity {
    GridView gridView;
    GridViewAdapter adapter;
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    int id;
    boolean dashboard;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        title = "Gallery";
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        actionBar.setTitle(title);
        actionBar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(Gallery.this));
        ImageView background_image = (ImageView) findViewById(R.id.background);
        SharedPreferences prefs = getSharedPreferences("background", MODE_PRIVATE);
        // The preference holds the literal "background" (also its default) for the stock image;
        // any other value selects the blurred one.
        if (prefs.getString("background", "background").equals("background")) {
            background_image.setBackgroundResource(R.drawable.bgimage);
        } else {
            BlurredAsynctask.SetBg_Image(background_image, Gallery.this);
        }
        // The id may arrive as a String or as an int extra. A missing or non-numeric String makes
        // parseInt throw NumberFormatException, and then the int extra (default 0) is used.
        try {
            id = Integer.parseInt(getIntent().getStringExtra("id"));
        } catch (NumberFormatException e) {
            id = getIntent().getIntExtra("id", 0);
        }
        dashboard = getIntent().getBooleanExtra("dashboard", false);
        gridView = (GridView) findViewById(R.id.gridview);
        images = getData();
        // With no images there is nothing to show, so the activity ends before any adapter is
        // attached, and return skips the rest of onCreate.
        if (images.isEmpty()) {
            Dashboard_CommonThings.no_item_msg(Gallery.this, "No items found");
            finish();
            return;
        }
        adapter = new GridViewAdapter(this, R.layout.gallery_item, images);
        gridView.setAdapter(adapter);
    }

    private ArrayList<ImageItem> getData() {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        MySQLiteHelper helper = new MySQLiteHelper(this, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        Cursor cursor = helper.getEntityContents(id);
        ArrayList<String> properties = EntityUtils.getProperties(cursor);
        ArrayList<String> values = EntityUtils.getValues(cursor);
        ArrayList<String> names = new ArrayList<String>();
        // properties and values come from the same cursor and stay index-aligned; property names
        // match case-insensitively.
        for (int i = 0; properties != null && i < properties.size(); i++) {
            if (properties.get(i).equalsIgnoreCase("images")) {
                ImageItem item = new ImageItem();
                item.setImage(values.get(i));
                // The same URL serves as both the full image and the thumbnail.
                item.setThumb(values.get(i));
                items.add(item);
            } else if (properties.get(i).equalsIgnoreCase("names")) {
                names.add(values.get(i));
            }
        }
        // The k-th name titles the k-th image, wherever they sit among the rows. Surplus entries
        // on either side stay untitled or unused; for example, 3 images and 2 names leave the
        // third image untitled.
        for (int i = 0; i < items.size() && i < names.size(); i++) {
            items.get(i).setTitle(names.get(i));
        }
        cursor.close();
        helper.close();
        return items;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
