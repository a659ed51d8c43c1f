/*
 * Supplies a ViewPager with one full-size, center-cropped ImageView per URL, loaded through Glide
 * with a placeholder until the image arrives. The pager calls getCount for the page total,
 * instantiateItem to build and attach a page, isViewFromObject to match a view to its key, and
 * destroyItem to detach it when it leaves the window.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per banner of the banner dashboards, showing the banner's image. The images come in
 * their sort order; the sort values themselves are not shown.
 */
public class Dashboard_Grid_BannerAdapter extends PagerAdapter {
    Activity activity;
    ArrayList<String> imageUrls;

    public Dashboard_Grid_BannerAdapter(Activity activity, ArrayList<String> imageUrls, ArrayList<String> sortValues) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a new ImageView and none is reused. The ImageView itself is returned as
        // the page's key, which is why isViewFromObject only compares identity.
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity).load(imageUrls.get(position)).placeholder(R.drawable.placeholder).into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
