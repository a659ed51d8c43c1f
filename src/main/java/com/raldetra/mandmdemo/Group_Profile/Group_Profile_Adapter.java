/*
 * Binds each Group_Profile_DataProvider in a shared list to a card that shows a name, label,
 * phone, email and photo. Tapping the phone opens a dialer and tapping the email opens a mail app.
 * The list comes from the constructor: its size is the item count and its order is the card order.
 * onCreateViewHolder inflates the card layout, and MyViewHolder looks up the five views once, so
 * binding only fills in values, visibility and listeners.
 */
package com.raldetra.mandmdemo.Group_Profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.R;

import java.util.List;

public class Group_Profile_Adapter extends RecyclerView.Adapter<Group_Profile_Adapter.MyViewHolder> {

    List<Group_Profile_DataProvider> group_profile_dataProviderList;
    int lastPosition = -1;
    /**
     * Used both as the Glide host and to start the dial and send intents.
     */
    Context context;

    public Group_Profile_Adapter(Context context, List<Group_Profile_DataProvider> group_profile_dataProviderList) {
        this.context = context;
        this.group_profile_dataProviderList = group_profile_dataProviderList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_profile_recycler_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        return myViewHolder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {

            final Group_Profile_DataProvider group_profile_dataProvider = group_profile_dataProviderList.get(position);

            holder.grp_person_txt.setText(group_profile_dataProvider.getName());
            holder.grp_label_txt.setText(group_profile_dataProvider.getLabel());
            // The leading space is part of the shown text. String concatenation turns a null phone
            // or email into the text " null".
            holder.grp_phone_txt.setText(" "+group_profile_dataProvider.getPhone());
            holder.grp_email_txt.setText(" "+group_profile_dataProvider.getEmail());

            if (group_profile_dataProvider.getEmail() != null) {
                if (group_profile_dataProvider.getEmail().length() > 6) {
                    holder.grp_email_txt.setVisibility(View.VISIBLE);
                } else {
                    holder.grp_email_txt.setVisibility(View.GONE);
                }
            } else {
                holder.grp_email_txt.setVisibility(View.GONE);
            }

            // Only URLs longer than 5 characters are loaded; otherwise a recycled card's request
            // is cleared and the sample avatar shown.
            if (group_profile_dataProvider.getImage_url() != null && group_profile_dataProvider.getImage_url().length() > 5) {
                Glide.with(context).load(group_profile_dataProvider.getImage_url())
                        .asBitmap()
                        .placeholder(R.drawable.user_sample_avatar)
                        .error(R.drawable.user_sample_avatar)
                        .into(holder.grp_prof_img);
            } else {
                Glide.clear(holder.grp_prof_img);
                holder.grp_prof_img.setImageResource(R.drawable.user_sample_avatar);
            }


            // A new listener is set on each bind and replaces the one left by the holder's
            // previous item, so each tap uses the provider of the card being shown.
            holder.grp_phone_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it
                    // does not place the call.
                    intent.setData(Uri.parse("tel:" + group_profile_dataProvider.getPhone()));
                    context.startActivity(intent);

                }
            });

            holder.grp_email_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Mail apps take a typed send with the addresses as a String array.
                    intent.setType("message/rfc822");
                    // The address array holds exactly one entry, this profile's email.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{group_profile_dataProvider.getEmail()});
                    context.startActivity(intent);


                }
            });

        } catch (Exception e) {
            // Any exception thrown while binding is only printed. The card keeps whatever values
            // were set before the throw, possibly from a previous item.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return group_profile_dataProviderList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These are EditText fields, not TextView. They are filled only through setText in
         * onBindViewHolder.
         */
        EditText grp_person_txt, grp_label_txt, grp_phone_txt, grp_email_txt;
        ImageView grp_prof_img;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            grp_person_txt = itemView.findViewById(R.id.grp_person_txt);
            grp_label_txt = itemView.findViewById(R.id.grp_label_txt);
            grp_phone_txt = itemView.findViewById(R.id.grp_phone_txt);
            grp_email_txt = itemView.findViewById(R.id.grp_email_txt);
            grp_prof_img = itemView.findViewById(R.id.grp_prof_img);

        }
    }
}
