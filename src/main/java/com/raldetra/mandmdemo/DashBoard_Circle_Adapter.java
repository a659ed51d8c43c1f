/*
 * Binds each Dash_Model to a row inflated from the layout resource given to the constructor,
 * reusing views through a ViewHolder kept in each row's tag. getView sets the title text, colour
 * and app font, and loads the icon through Glide with a CircleTransform. The icon is hidden when
 * the model has none. getCount and getItem read the list passed in, not a copy.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DashBoard_Circle_Adapter extends ArrayAdapter<Dash_Model> {

    int resource;
    Context context;
    ArrayList<Dash_Model> dashboard_list;
    /**
     * A single field reused by every getView call, rather than one per row; each call reassigns it
     * to the holder of the row being bound.
     */
    ViewHolder holder = null;

    public DashBoard_Circle_Adapter(Context context, int resource, ArrayList<Dash_Model> dashboard_list){
        super(context,resource,dashboard_list);
        this.context = context;
        this.resource = resource;
        this.dashboard_list = dashboard_list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null){
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context, or inflation throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            view = inflater.inflate(resource,parent,false);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) view.findViewById(R.id.main1_layout);
            holder.title = (TextView) view.findViewById(R.id.ad_tx1);
            holder.image = (ImageView) view.findViewById(R.id.ad_button1);
            holder.frame = (ImageView) view.findViewById(R.id.frame);
            // The icon starts hidden in new rows; the icon check below sets its final visibility
            // on every bind.
            holder.image.setVisibility(ImageView.GONE);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();

        }
        Dash_Model model = getItem(position);
        String color = model.getText_color();
        // A colour is used only when it is non-null, non-blank and not the literal "null". It must
        // also be in a form Color.parseColor accepts, such as "#FF0000", since parseColor throws
        // on anything else. All other cases fall back to white.
        if(color != null && color.trim().length()>0 && !color.equalsIgnoreCase("null")){
            holder.title.setTextColor(Color.parseColor(model.getText_color()));
        }else{
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.title.setText(model.getText());
        holder.title.setTypeface(EntityUtils.app_font);
        String icon = model.getIcon();
        // Visibility is set on every bind, so a recycled row that showed an icon does not keep it
        // visible for an entry without one.
        if(icon!=null && icon.trim().length()>0 && !icon.equalsIgnoreCase("null")){
            holder.image.setVisibility(ImageView.VISIBLE);
            Glide
                    .with(context)
                    .load(model.getIcon())
                    .transform(new CircleTransform(context))
                    .into(holder.image);
        }else{
            holder.image.setVisibility(ImageView.GONE);
        }

        return view;
    }

    /**
     * Static so it holds no reference to the adapter; it is stored with setTag and read back with
     * getTag when a view is recycled.
     */
    static class ViewHolder{
        RelativeLayout layout;
        TextView title;
        ImageView image,frame;

    }
}
