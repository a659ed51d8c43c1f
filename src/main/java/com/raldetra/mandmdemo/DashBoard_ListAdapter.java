/*
 * Renders each Dash_Model as a dashboard list row with a coloured title in the app font, an
 * optional icon and a background image. getView inflates a row only when no recycled view is
 * offered. It caches the row's child views in a ViewHolder stored as the view's tag, so recycled
 * rows skip the lookups. Icons and backgrounds load asynchronously through Glide. getCount and
 * getItem read the same list object passed to the constructor.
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class DashBoard_ListAdapter extends ArrayAdapter<Dash_Model> {

    Context context;
    int resource;
    ArrayList<Dash_Model> dashboard_list;

    public  DashBoard_ListAdapter(Context context, int resource, ArrayList<Dash_Model> model)
    {
        super(context, resource, model);
        this.context = context;
        this.resource = resource;
        this.dashboard_list = model;
    }

    @Override
    public int getCount() {
        return dashboard_list.size();
    }

    @Override
    public Dash_Model getItem(int position) {

        return dashboard_list.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        if (convertView == null)
        {
            // The cast requires the adapter's context to be an Activity. Passing false inflates
            // with the parent's layout params but leaves attaching to the ListView.
            convertView = ((Activity) context).getLayoutInflater().inflate(resource,parent, false);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.main1_layout);
            holder.title = (TextView) convertView.findViewById(R.id.ad_tx1);
            holder.image = (ImageView) convertView.findViewById(R.id.ad_button1);
            holder.frame = (ImageView) convertView.findViewById(R.id.frame);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.img_progressbar);
            // The icon starts hidden and is shown later only for models that actually carry an
            // icon URL.
            holder.image.setVisibility(View.GONE);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row reuses its cached holder. Every property set below must be set on
            // both branches, or stale values from an earlier position would show.
            holder = (ViewHolder) convertView.getTag();
        }

        final Dash_Model m = getItem(position);

        // Null, blank or the literal text "null" all count as no colour and fall back to white.
        // Any other value goes to Color.parseColor, so "#FF0000" gives red.
        if(m.getText_color() != null && m.getText_color().trim().length() > 0 && !m.getText_color().equalsIgnoreCase("null")) {
            holder.title.setTextColor(Color.parseColor(m.getText_color()));
        }
        else{
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // setTextAppearance resets the text size from the style, so the tablet override below must
        // come after it.
        holder.title.setTextAppearance(context, R.style.MaterialTextAppearance_Body1);

        if(context.getResources().getBoolean(R.bool.isTablet)) {
            holder.title.setTextSize(16);
        }

        holder.title.setText(m.getText());
        holder.title.setTypeface(EntityUtils.app_font);

        // This uses the same "null"-text rule as the colour. The progress bar is shown while Glide
        // fetches the icon into the row's ImageView.
        if(m.getIcon() != null && m.getIcon().trim().length() > 0 && !m.getIcon().equalsIgnoreCase("null")) {

            holder.image.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            Glide.with(context).load(m.getIcon()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide; this branch does not hide
                    // the progress bar.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The progress bar is hidden once the icon arrives. Returning false still lets
                    // Glide set the drawable on the target.
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.image);
        }
        else {
            // A recycled row may have had its icon made visible for a previous position, so it is
            // hidden explicitly here.
            holder.image.setVisibility(View.GONE);
        }

        // The button background is requested for every row, whether or not it has an icon.
        Glide.with(context).load(m.getButton_bg_image()).into(holder.frame);

        return convertView;
    }

    static class ViewHolder
    {
        RelativeLayout layout;
        ImageView image,frame;
        TextView title;
        ProgressBar progressBar;

    }

}
