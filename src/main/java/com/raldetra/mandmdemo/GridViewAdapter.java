/*
 * Binds each ImageItem in the backing list to a grid cell, recycling row views through a
 * ViewHolder stored as the row's tag. On every bind, Glide loads the item's image into the cell,
 * and a per-row progress bar stays visible until the image is ready. Tapping a cell starts
 * FullImage with the thumbnail values and titles of every item, in list order, plus the tapped
 * position, so the full-screen view can page through the whole set.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class GridViewAdapter extends ArrayAdapter<ImageItem> {

    private int layoutResourceId;

    private Context context;
    private ArrayList<ImageItem> data = new ArrayList<>();
    private ArrayList<ImageItem> caption = new ArrayList<>();
    ViewHolder holder = null;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.text);
            holder.image = (ImageView) row.findViewById(R.id.image);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.img_progressbar);
            holder.inner_layout = (RelativeLayout) row.findViewById(R.id.inner_layout);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups
            // above.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        ImageItem item = data.get(position);
        // A null title shows the text "Title"; a title of only whitespace matches neither branch
        // and leaves the TextView as it was.
        if (item.getTitle() == null) {
            holder.imageTitle.setText("Title");
            holder.imageTitle.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (item.getTitle().trim().length() > 0) {
            holder.imageTitle.setText(item.getTitle());
            holder.imageTitle.setTextColor(Color.parseColor("#FFFFFF"));
        }
        Glide.with(context).load(item.getImage()).into(holder.image);
        holder.progressBar.setVisibility(View.VISIBLE);

        // This row's own progress bar; the holder field moves on as other rows are bound
        final ProgressBar progressBar = holder.progressBar;
        // Both callbacks return false so Glide still applies its own result to the ImageView; only
        // a successful load hides the progress bar, so it stays visible after a failure.
        Glide.with(context).load(item.getImage()).listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onException(Exception arg0, String arg1,
                                       Target<GlideDrawable> arg2, boolean arg3) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable arg0, String arg1,
                                           Target<GlideDrawable> arg2, boolean arg3, boolean arg4) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.image);

        row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // position is final, so each row's listener sends the index it was bound with;
                // both arrays follow data's order, so that index selects the matching entry in
                // each.
                Intent i = new Intent(context, FullImage.class);
                i.putExtra("urls", getAllImages(data));
                i.putExtra("caption", getCaptions(caption));
                i.putExtra("position", position);
                context.startActivity(i);
            }
        });
        return row;
    }

    /**
     * Collects each item's thumbnail value, not its full image, in list order; an empty list gives
     * an empty array.
     */
    protected String[] getAllImages(ArrayList<ImageItem> list) {
        String[] img = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String imgurl = list.get(i).getThumb();
            img[i] = imgurl;
        }
        return img;
    }

    /**
     * Builds the titles from data in list order; null titles stay null in the array.
     */
    protected String[] getCaptions(ArrayList<ImageItem> list) {
        String[] captions = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            captions[i] = data.get(i).getTitle();
        }
        return captions;
    }

    static class ViewHolder {
        TextView imageTitle;
        ImageView image;
        ProgressBar progressBar;
        RelativeLayout inner_layout;
    }

    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

}
