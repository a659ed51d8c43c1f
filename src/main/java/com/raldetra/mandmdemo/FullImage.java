/*
 * Shows a swipeable pager of the images in the "urls" string-array extra, opened at the "position"
 * extra, with ViewPagerAdapter building the pages. The toolbar is set as the action bar and then
 * hidden. With no urls, or an empty array, the screen only shows a toast and the pager gets no
 * adapter.
 */
package com.raldetra.mandmdemo;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages through the "urls" array with their "caption"s (optional), starting at the "position"
 * extra. Opened by the gallery grid and by a contact's photo.
 */
public class FullImage extends AppCompatActivity {
    ViewPager viewPager;
    PagerAdapter adapter;
    String[] urls = null;
    String[] caption = null;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        if (getIntent().hasExtra("urls")) {
            urls = getIntent().getStringArrayExtra("urls");
            caption = getIntent().getStringArrayExtra("caption");
            // position defaults to the first page when the extra is absent.
            position = getIntent().getIntExtra("position", 0);
        }
        if (urls != null && urls.length > 0) {
            // Without captions each page shows an empty one
            if (caption == null || caption.length < urls.length) {
                // A missing or short caption array is replaced by an all-null one of the urls'
                // length, so the adapter can index a caption for every page. For example, 5 urls
                // with 3 captions drops all 3 captions.
                caption = new String[urls.length];
            }
            adapter = new ViewPagerAdapter(FullImage.this, urls, caption);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
        } else {
            Toast.makeText(getBaseContext(), "Image not available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
