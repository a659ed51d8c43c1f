package com.raldetra.mandmdemo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shared helpers of the content screens: the app's font, the action bar and blurred backgrounds,
 * the property/value rows of an entity and the zoomable image loader.
 */
public class EntityUtils {

    public static Typeface app_font = Typeface.DEFAULT;

    /** The tiled dark overlay that the screens' action bars are drawn with. */
    public static Drawable getActionBarBgImage(Context context) {
        BitmapDrawable bg = new BitmapDrawable(context.getResources(),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.translusant_dark_overlay));
        bg.setTileModeX(Shader.TileMode.REPEAT);
        return bg;
    }

    /**
     * The blurred background that BlurredAsynctask made (this run, or its file from an earlier
     * run); null while there is none.
     */
    public static Drawable getBlurredImage(Context context) {
        if (AppController.bg_image == null) {
            String path = context.getSharedPreferences("indigo", Context.MODE_PRIVATE).getString("blurred_bg", "blurred_bg");
            if (new File(path).isFile()) {
                Bitmap bmp = BitmapFactory.decodeFile(path);
                if (bmp != null) {
                    AppController.bg_image = new BitmapDrawable(context.getResources(), bmp);
                }
            }
        }
        return AppController.bg_image;
    }

    /** The "property" column of every row of an entity's cursor. */
    public static ArrayList<String> getProperties(Cursor cursor) {
        return getColumn(cursor, "property");
    }

    /** The "value" column of every row of an entity's cursor, parallel to getProperties. */
    public static ArrayList<String> getValues(Cursor cursor) {
        return getColumn(cursor, "value");
    }

    private static ArrayList<String> getColumn(Cursor cursor, String column) {
        ArrayList<String> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex(column)));
            } while (cursor.moveToNext());
        }
        return list;
    }

    /** Loads the image at url into the zoomable view and hides the progress bar when done. */
    public static void lazyImageLoad_withzoom2(final SubsamplingScaleImageView view, String url,
                                               final ProgressBar_DynamicHandling progress) {
        Glide.with(view.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                view.setImage(ImageSource.bitmap(bitmap));
                progress.gone();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                progress.gone();
            }
        });
    }
}
