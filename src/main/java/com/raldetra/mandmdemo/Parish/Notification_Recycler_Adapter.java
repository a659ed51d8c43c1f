/*
 * Lists notifications as rows with a heading, a time and an optional image, and opens a tapped row
 * in a dialog. onBindViewHolder reformats the item's date string, loads its image when there is
 * one and sets a click listener. Tapping the last row opens the Messages activity. Tapping any
 * other row opens a dialog built from message_dialog on a transparent background, showing the
 * image, heading, raw date and description.
 */
package com.raldetra.mandmdemo.Parish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.Messages;
import com.raldetra.mandmdemo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Notification_Recycler_Adapter extends RecyclerView.Adapter<Notification_Recycler_Adapter.MyViewHolder> {
    Context context;
    List<Notification_DataProvider> Notification_lst;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView msg_title, msg_time;
        ImageView msg_img;
        LinearLayout notif_itm_container;


        public MyViewHolder(View view) {
            super(view);
            notif_itm_container = (LinearLayout) view.findViewById(R.id.notif_itm_container);
            msg_title = (TextView) view.findViewById(R.id.msg_title);
            msg_time = (TextView) view.findViewById(R.id.msg_time);
            msg_img = (ImageView) view.findViewById(R.id.msg_img);

        }
    }

    public Notification_Recycler_Adapter(Context context, List<Notification_DataProvider> notification_lst) {
        this.context=context;
        this.Notification_lst=notification_lst;
    }

    @Override
    public Notification_Recycler_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parish_notif_itm, parent, false);

        return new Notification_Recycler_Adapter.MyViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(Notification_Recycler_Adapter.MyViewHolder holder, final int position) {
        final Notification_DataProvider notification_dataProvider = Notification_lst.get(position);

        holder.msg_title.setText(notification_dataProvider.getHeading());


        // Matches dates like "09:30PM 12/25/2023". The server's times are IST; they are read and
        // shown in IST whatever the device's time zone.
        final String inputPattern = "hh:mmaa MM/dd/yyyy";

        // Output uses the same pattern and zone as input, so only padding and case change. For
        // example, with an English default locale, "9:05am 1/2/2024" is parsed leniently and shown
        // as "09:05AM 01/02/2024".
        final SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        inputFormat.setTimeZone(TimeZone.getTimeZone("IST"));

        // On a parse failure the time text is cleared, so a recycled holder does not show the
        // previous row's time.
        try {
            final Date date = inputFormat.parse(notification_dataProvider.getDate());

            final SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern);
            outputFormat.setTimeZone(TimeZone.getTimeZone("IST"));
            holder.msg_time.setText(outputFormat.format(date));

        } catch (Exception e) {
            holder.msg_time.setText("");
        }

        // Any string of five characters or fewer, such as "" or "null", counts as no image.
        if(notification_dataProvider.getImage()!=null && notification_dataProvider.getImage().length()>5){
            // asBitmap loads a static picture, so an animated GIF shows only its first frame.
            Glide.with(context)
                    .load(notification_dataProvider.getImage())
                    .asBitmap()
                    .placeholder(R.drawable.notification_01)
                    .error(R.drawable.notification_01)
                    .into(holder.msg_img);
        }else {
            // A recycled row drops the earlier row's picture and request.
            Glide.clear(holder.msg_img);
            holder.msg_img.setImageDrawable(null);
            // With the image drawable cleared, the notification_01 background is what the row
            // shows.
            holder.msg_img.setBackgroundResource(R.drawable.notification_01);
        }

        // The last row always gets the notification_01 background, even when it has an image; a
        // loaded image draws over that background.
        if(position==Notification_lst.size()-1){
            holder.msg_img.setBackgroundResource(R.drawable.notification_01);
        }

        holder.notif_itm_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last row links to the full Messages screen. FLAG_ACTIVITY_NEW_TASK lets
                // startActivity work even when context is not an Activity.
                if(position==Notification_lst.size()-1){
                    Intent loadMsgs=new Intent(context, Messages.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(loadMsgs);
                }
                else {


                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                    // The layout is inflated with a null root, so its root layout params are not
                    // applied; the dialog sizes the view itself.
                    View layout = inflater.inflate(R.layout.message_dialog, null);
                    dialogBuilder.setView(layout);

                    final AlertDialog dialog = dialogBuilder.create();
                    // The transparent window background means only the layout's own backgrounds
                    // are drawn around the content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();

                    // Calling findViewById after show() still works because layout was inflated
                    // directly and its children already exist.
                    ImageView diag_msg_img = (ImageView) layout.findViewById(R.id.diag_msg_img);
                    TextView diag_msg_title = (TextView) layout.findViewById(R.id.diag_msg_title);
                    TextView diag_msg_time = (TextView) layout.findViewById(R.id.diag_msg_time);
                    TextView diag_msg_txt = (TextView) layout.findViewById(R.id.diag_msg_txt);

                    // This uses the same five-character rule as the row. Without an image the view
                    // is GONE, so it takes no space in the dialog.
                    if(notification_dataProvider.getImage()!=null && notification_dataProvider.getImage().length()>5){
                        diag_msg_img.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(notification_dataProvider.getImage())
                                .asBitmap()
                                .placeholder(R.drawable.banner_placeholder)
                                .error(R.drawable.banner_placeholder)
                                .into(diag_msg_img);
                    }else {
                        diag_msg_img.setVisibility(View.GONE);
                    }


                    diag_msg_title.setText(notification_dataProvider.getHeading());
                    // The dialog shows the raw date string from the item, not the reformatted time
                    // shown in the row.
                    diag_msg_time.setText(notification_dataProvider.getDate());
                    diag_msg_txt.setText(notification_dataProvider.getDescription());
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return Notification_lst.size();
    }


}
