/*
 * Pager adapter that shows one zoomable image page for each URL in the array it is given. Each
 * page is inflated fresh and gets a progress bar inside its root layout. The URL and that progress
 * handler are passed to EntityUtils.lazyImageLoad_withzoom2, and the zoom limits are then set.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class MessageViewPagerAdapter extends PagerAdapter {
	Context context;
	String[] data;
	LayoutInflater inflater;
	/**
	 * These hold only the page instantiated most recently, since the pager also builds
	 * neighbouring pages.
	 */
	SubsamplingScaleImageView img;
	RelativeLayout rel_main;
	ProgressBar_DynamicHandling mProgressBarHandler;
	public MessageViewPagerAdapter(Context context, String[] data) {
		this.context = context;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The page is inflated without attaching and is added to the container by hand. The view
		// itself is returned as the page key, which is why isViewFromObject compares by identity.
		View viewLayout = inflater.inflate(R.layout.message_viewpager_item, container,
				false); 

		img =  viewLayout.findViewById(R.id.message_fullimage);
		rel_main = viewLayout.findViewById(R.id.main_rel);
		mProgressBarHandler = new ProgressBar_DynamicHandling(context, rel_main);
		mProgressBarHandler.show();



		EntityUtils.lazyImageLoad_withzoom2(img,data[position],mProgressBarHandler);

		// Allows zoom up to ten times, and a double tap zooms to the scale that matches 200 dpi.
		img.setMaxScale(10.0f);
		img.setDoubleTapZoomDpi(200);
		container.addView(viewLayout);
		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		// The cast requires the root of the item layout to be a RelativeLayout.
		container.removeView((RelativeLayout) view);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	// Remember some things for zooming
	private float scale = 1.0f;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
	int mode = NONE;
	private ScaleGestureDetector SGD;
}
