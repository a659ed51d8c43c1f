/*
 * Binds ContactModel entries to list rows that show a name, a description, a profile picture and a
 * dial button. getView inflates a row or reuses one, keeps its child views in a ViewHolder stored
 * as the row's tag, and then fills the row from the contact at that position. Pictures go through
 * the shared AppController Volley queue. A URL already in the queue's cache is shown from it and
 * gets a tap action that opens FullImage. Any other URL shows a placeholder, is fetched by the
 * ImageLoader, is shrunk by scaledBitmap and then refreshes the list.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.Cache.Entry;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.util.ArrayList;

/**
 * Adapter class for people contact details
 * 
 */
public class ContactAdapter extends ArrayAdapter<ContactModel> {

	/**
	 * This must be an Activity, because getView casts it to one to reach the layout inflater, and
	 * it also starts the dialer and full-image screens.
	 */
	Context context;
	int resource;
	ArrayList<ContactModel> contacts;

	public ContactAdapter(Context context, int resource,
			ArrayList<ContactModel> item) {
		super(context, resource, item);
		this.context = context;
		this.contacts = item;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public ContactModel getItem(int index) {

		return contacts.get(index);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					resource, parent, false);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.desc = (TextView) convertView.findViewById(R.id.tail);
			holder.image = (ImageView) convertView
					.findViewById(R.id.profileImage);
			holder.call = (ImageView) convertView
					.findViewById(R.id.action_icon);
			holder.rel_proimg = (RelativeLayout) convertView
					.findViewById(R.id.rel_profileImage);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.img_progressbar);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ContactModel contact = contacts.get(position);

		holder.title.setText(contact.getName());
		holder.desc.setText(contact.getDesc());

		// A phone stored as the literal text "null" counts as missing, just like a real null. This
		// check is case-sensitive, unlike the image URL check below.
		if (contact.getPhno() != null && !contact.getPhno().equals("null")) {
			holder.call.setVisibility(View.VISIBLE);

			holder.call.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in, for example
					// "tel:12345", and leaves the user to place the call.
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
					phoneIntent.setData(Uri.parse("tel:"
							+ contact.getPhno()));
					context.startActivity(phoneIntent);

				}
			});
			if (holder.Out_Call_click != null) {
				holder.Out_Call_click.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
						phoneIntent.setData(Uri.parse("tel:"
								+ contact.getPhno()));
						context.startActivity(phoneIntent);

					}
				});
			}
		} else {
			// Rows are recycled, so the icon must be hidden explicitly here. Otherwise a row
			// reused from a contact that had a phone would keep showing it.
			holder.call.setVisibility(View.GONE);
		}

		// A recycled row drops the previous contact's picture and full-image tap first.
		holder.image.setImageResource(R.drawable.ic_action_user);
		holder.image.setOnClickListener(null);
		if (contact.getImage_url() != null
				&& !contact.getImage_url().equalsIgnoreCase("null")) {
			Cache cache = AppController.getInstance().getRequestQueue()
					.getCache();
			Entry entry = cache.get(contact.getImage_url());
			if (entry != null) {
				holder.image.setImageBitmap(scaledBitmap(BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length)));
				holder.image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// FullImage receives an array of URLs plus the index to show first, so a
						// one-element array with position 0 opens only this contact's picture.
						String[] url = new String[1];
						url[0] = contact.getImage_url();
						Intent in = new Intent(context, FullImage.class);
						in.putExtra("urls", url);
						in.putExtra("position", 0);
						context.startActivity(in);

					}
				});

			} else {
				holder.progressBar.setVisibility(View.GONE);
				// The placeholder is set before the request starts, so a recycled row does not
				// show the previous contact's picture while loading.
				holder.image.setImageResource(R.drawable.ic_action_user);
				ImageLoader imageloader = AppController.getInstance()
						.getImageLoader();
				imageloader.get(contact.getImage_url(), new ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}

					@Override
					public void onResponse(ImageContainer response,
							boolean isimmediate) {

						if (response.getBitmap() != null) {
							holder.image.setImageBitmap(scaledBitmap(response
									.getBitmap()));
							notifyDataSetChanged();
						}

					}

				});
			}

		}
		return convertView;

	}

	/**
	 * Returns a square bitmap sized by screen density. Density times 160 gives the screen dpi, so
	 * a density of 2.0 gives 320 and a 100-pixel side, while 1.5 gives 240 and a 70-pixel side.
	 * Only bitmaps wider than 80 pixels are scaled, and the aspect ratio is not kept; narrower
	 * bitmaps are returned unchanged.
	 */
	private Bitmap scaledBitmap(Bitmap bitmap) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int density = (int) (dm.density * DisplayMetrics.DENSITY_DEFAULT);
		int size = 70;
		if (density >= DisplayMetrics.DENSITY_XHIGH) {
			size = 100;
		}
		if (bitmap.getWidth() > 80)
			return Bitmap.createScaledBitmap(bitmap, size, size, false);
		else
			return bitmap;
	}

	static class ViewHolder {
		TextView title;
		TextView desc;
		ImageView image;
		ImageView call;
		RelativeLayout rel_proimg;
		ProgressBar progressBar;
		RelativeLayout Out_Call_click;
	}
}
