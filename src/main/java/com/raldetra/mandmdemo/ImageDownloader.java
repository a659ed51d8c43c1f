/*
 * Downloads one image on an AsyncTask background thread and decodes it into a Bitmap, then hands
 * it to an optional listener and optional views on the UI thread. The eight-argument constructor
 * wires a progress bar, percent label, save button and ImageView. The shorter constructors leave
 * these null, and the null checks in the callbacks then skip the view updates.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader extends AsyncTask<Void, Integer, Bitmap> {

	private TextView percent;
	private String url;
	private Context context;
	private Button save;
	private Bitmap bmp;
	private ProgressBar pb;
	private ImageView img;
	private ImageLoaderListener listener;
	private int progress;

	public ImageDownloader(String url, ProgressBar pb, Button title, ImageView img, TextView percent, Context context, Bitmap bmp, ImageLoaderListener listener) {
		this.url = url;

		this.pb = pb;
		this.save = title;
		this.context = context;
		this.img = img;
		this.percent = percent;
		this.bmp = bmp;
		this.listener=listener;
	}

	public ImageDownloader(String url, Context context,TextView pc) {
		this.url = url;
		this.context = context;
		this.percent=pc;
	}

	public ImageDownloader(String url, Context context) {
		this.url = url;
		this.context = context;
	}


	protected void onPreExecute() {
		progress=0;
		// When pb is given, percent must be too, since it is used here without its own check.
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
			percent.setVisibility(View.VISIBLE);
			Toast.makeText(context, "starting download", Toast.LENGTH_SHORT).show();
		}

		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		bmp=getBitmapFromURL(url);
		return bmp;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if(percent!=null)
			percent.setText("Image download:"+values[0]+"%");
		if (pb != null) {
			pb.setProgress(values[0]);
		}

		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// bmp holds the same bitmap as result and is null if the download or decoding failed; the
		// listener is called either way.
		if(listener!=null)
		listener.onImageDownloaded(bmp);
		// save and context are used here unchecked, so they must be set whenever img is.
		if (img != null) {
			img.setImageBitmap(bmp);
			save.setEnabled(true);
			Toast.makeText(context, "download complete", Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(result);
	}

	/**
	 * Static so it can be called without a task; it returns null on any IOException, and
	 * BitmapFactory also yields null for data it cannot decode.
	 */
	public static Bitmap getBitmapFromURL(String imageUrl) {
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();

			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	} 
	public interface ImageLoaderListener {
		void onImageDownloaded(Bitmap bmp);
	}

}
