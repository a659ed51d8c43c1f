package com.raldetra.mandmdemo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads the background image, blurs it with the given radius and keeps the result: in
 * AppController.bg_image for this run and as a file named by the "indigo" preference "blurred_bg"
 * for later runs. SetBg_Image puts it behind the other screens.
 */
public class BlurredAsynctask extends AsyncTask<String, Void, Bitmap> {

    static final String BLURRED_FILE = "blurred_bg.png";
    Context context;
    int radius;

    public BlurredAsynctask(Context context, int radius) {
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bmp = ImageDownloader.getBitmapFromURL(urls[0]);
        if (bmp == null) {
            return null;
        }
        int sampling = Math.max(1, bmp.getWidth() / 200);
        Bitmap small = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() / sampling),
                Math.max(1, bmp.getHeight() / sampling), true).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blurred = BlurTransformation.blur(small, radius);
        File file = new File(context.getFilesDir(), BLURRED_FILE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            blurred.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blurred;
    }

    @Override
    protected void onPostExecute(Bitmap blurred) {
        if (blurred == null) {
            return;
        }
        AppController.bg_image = new BitmapDrawable(context.getResources(), blurred);
        AppController.blur_complete = 1;
        SharedPreferences.Editor editor = context.getSharedPreferences("indigo", Context.MODE_PRIVATE).edit();
        editor.putString("blurred_bg", new File(context.getFilesDir(), BLURRED_FILE).getAbsolutePath());
        editor.apply();
    }

    /**
     * Shows the blurred background on the view; while none is kept yet, Glide blurs the stored
     * background URL itself.
     */
    public static void SetBg_Image(ImageView view, android.app.Activity activity) {
        Drawable blurred = EntityUtils.getBlurredImage(activity);
        if (blurred != null) {
            view.setBackgroundDrawable(blurred);
        } else {
            String url = activity.getSharedPreferences("background", Context.MODE_PRIVATE).getString("background", "background");
            Glide.with(activity).load(url).bitmapTransform(new BlurTransformation(activity, 25, 4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.bgimage).into(view);
        }
    }
}
