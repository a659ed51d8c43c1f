/*
 * Shows a tabbed article screen. onCreate reads an optional title and an int id from the launching
 * intent, installs the toolbar as the action bar, and hands the id to a pager adapter whose pages
 * the sliding tab strip mirrors. Pressing the home button finishes the activity.
 */
package com.raldetra.mandmdemo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;

public class Article_Group extends AppCompatActivity {

    private ViewPager viewPager;
    PagerSlidingTabStrip tabs;
    Toolbar toolbar;
    int obtained_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.article_group);

        viewPager = (ViewPager) findViewById(R.id.pager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An alpha of 1.0 makes the primary colour fully opaque whatever alpha the resource
        // carries.
        toolbar.setBackgroundColor(getColorWithAlpha(1.0f, getResources().getColor(R.color.colorPrimary)));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        String title =   "Article";
        // The title stays "Article" unless the intent supplies one.
        if(getIntent().hasExtra("title")){
            title   =   getIntent().getStringExtra("title");
        }
        // A missing "id" extra yields 0, which is still passed on to the adapter.
        obtained_id =   getIntent().getIntExtra("id",0);
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        viewPager.setAdapter(new Article_Group_PagerAdapter(getSupportFragmentManager(),obtained_id));

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(viewPager);
        tabs.setDividerColor(Color.parseColor("#00000000"));
        tabs.setTextColor(Color.parseColor("#ffffff"));
        tabs.setIndicatorColor(Color.parseColor("#C0C0C0"));
        tabs.setIndicatorHeight(10);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { /* empty */ }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { /* empty */ }

            @Override
            public void onPageScrollStateChanged(int state) { /* empty */ }
        });

    }
    // Replaces the alpha channel of baseColor with the given 0..1 alpha.
    public static int getColorWithAlpha(float alpha, int baseColor) {
        // The clamp keeps the alpha byte within 0..255; for example, alpha 0.5 gives 127, shifted
        // into the top byte.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        // Masking leaves the top byte of rgb zero, so adding the alpha works the same as a bitwise
        // OR.
        return a + rgb;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DashBoardItems();
        }
        return super.onOptionsItemSelected(item);
    }
    private void DashBoardItems() {
        this.finish();
    }
}
