/*
 * Supplies ViewPager pages, one per entry of data, each showing a zoomable image loaded from
 * data[position] above a white caption from caption[position]. instantiateItem builds a page view,
 * adds it to the container and returns that same view as the page key; isViewFromObject compares
 * keys by identity, and destroyItem removes the view. The imageView, rel_main, scaleDetector and
 * progress handler fields are reassigned for every new page, so they refer to the most recently
 * built one.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class ViewPagerAdapter extends PagerAdapter {
    Context context;
    String[] data;
    String[] caption;
    LayoutInflater inflater;
    SubsamplingScaleImageView imageView;
    RelativeLayout rel_main;
    private ScaleGestureDetector scaleDetector;
    Matrix matrix = new Matrix();
    private float scale = 1f;
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    @SuppressWarnings("unused")

    float oldDist = 1f;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;
    ProgressBar_DynamicHandling mProgressBarHandler;
    public ViewPagerAdapter(Context context, String[] data,String[] caption) {
        this.context = context;
        this.data = data;
        this.caption = caption;
    }

    @Override
    public int getCount() {
        // caption is read at the same positions, so it needs at least data.length entries.
        return data.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_item, container,
                false);
        imageView = (SubsamplingScaleImageView) itemView
                .findViewById(R.id.fullimage);
        TextView text_caption = (TextView) itemView.findViewById(R.id.caption);
        rel_main = (RelativeLayout) itemView.findViewById(R.id.main_rel);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // A spinner is shown over the page layout and passed to lazyImageLoad_withzoom2 together
        // with the image view and the image source.
        mProgressBarHandler = new ProgressBar_DynamicHandling(context, rel_main);
        mProgressBarHandler.show();
        EntityUtils.lazyImageLoad_withzoom2(imageView,data[position],mProgressBarHandler);
         // Allows zooming up to 10x and sets the double-tap zoom density to 200 dpi.
         imageView.setMaxScale(10.f);
        imageView.setDoubleTapZoomDpi(200);
        text_caption.setText(caption[position]);
        text_caption.setTextColor(Color.parseColor("#FFFFFF"));
        container.addView(itemView);

        return itemView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of viewpager_item to be a RelativeLayout.
        container.removeView((RelativeLayout) object);

    }
    /**
     * Not a PagerAdapter override: it feeds only the last page's scale detector, only when other
     * code calls it, and always reports the event as handled.
     */
    public boolean onTouchEvent(MotionEvent ev) {

        scaleDetector.onTouchEvent(ev);

        return true;

    }
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            // Multiplies the running scale by the gesture's factor and clamps it to 0.1–5. For
            // example, at 4.0 with a factor of 1.5, the product 6.0 becomes 5.0.
            scale = scale * detector.getScaleFactor();
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            matrix.setScale(scale, scale);
            return true;
        }
    }
}
