/*
 * Binds Dash_Model entries to dashboard tiles, each with a title, an optional icon and a frame
 * image. getView inflates a tile or reuses one, keeps its child views in a ViewHolder stored as
 * the tile's tag, and sets the title's colour, its text and the shared EntityUtils.app_font. It
 * then hands both images to Glide, which loads them asynchronously with disk caching.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 * Adapter class for dashboard block entities
 * 
 */
public class DashBoard_Block_Adapter extends ArrayAdapter<Dash_Model> {

	/**
	 * This must be an Activity, because getView casts it to one to get the layout inflater.
	 */
	Context context;
	int resource;
	ArrayList<Dash_Model> dashboard_list;

	public DashBoard_Block_Adapter(Context context, int resource,
			ArrayList<Dash_Model> item) {
		super(context, resource, item);
		this.context = context;
		this.resource = resource;
		this.dashboard_list = item;
	}

	@Override
	public int getCount() {
		return dashboard_list.size();
	}

	@Override
	public Dash_Model getItem(int index) {
		return dashboard_list.get(index);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					resource, parent, false);
			holder = new ViewHolder();

			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.main1_layout);
			holder.title = (TextView) convertView.findViewById(R.id.ad_tx1);
			holder.image = (ImageView) convertView.findViewById(R.id.ad_button1);
			holder.frame = (ImageView) convertView.findViewById(R.id.frame);

			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.img_progressbar);
			// The icon starts hidden on a fresh tile and is made visible only when a model
			// supplies an icon.
			holder.image.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Dash_Model model = getItem(position);

		// A blank value or the literal text "null" falls back to white. Any other value goes to
		// Color.parseColor, so it must be a colour string that method accepts, such as "#FF0000"
		// or "#80FF0000".
		if (model.getText_color() != null
				&& model.getText_color().trim().length() > 0
				&& !model.getText_color().equalsIgnoreCase("null")) {
			holder.title.setTextColor(Color.parseColor(model.getText_color()));

		} else {
			holder.title.setTextColor(Color.parseColor("#FFFFFF"));

		}

		holder.title.setText(model.getText());
		holder.title.setTypeface(EntityUtils.app_font);

		if (model.getIcon() != null
				&& model.getIcon().trim().length() > 0
				&& !model.getIcon().equalsIgnoreCase("null")) {

			holder.image.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);

			Glide.with(context)
					.load(model.getIcon())
					.listener(new RequestListener<String, GlideDrawable>() {

						@Override
						public boolean onResourceReady(
								GlideDrawable resource, String model,
								Target<GlideDrawable> target,
								boolean isFromMemoryCache, boolean isFirstResource) {
							holder.progressBar.setVisibility(View.GONE);

							// Returning false lets Glide go on and put the drawable into the
							// target itself; this listener only hides the progress bar.
							return false;
						}

						@Override
						public boolean onException(Exception e, String model,
								Target<GlideDrawable> target,
								boolean isFirstResource) {

							return false;
						}
					}).diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.image);
		} else {
			// Tiles are recycled, so the icon is hidden again when this model has none.
			holder.image.setVisibility(View.GONE);
		}

		// The frame image is requested for every tile, without the blank or "null" check that the
		// icon gets.
		Glide.with(context)
				.load(model.getButton_bg_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.frame);

		return convertView;
	}

	static class ViewHolder {
		RelativeLayout layout;
		TextView title;
		ImageView image,frame;
		ProgressBar progressBar;
	}

}
