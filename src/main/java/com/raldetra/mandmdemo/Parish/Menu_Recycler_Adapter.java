/*
 * Binds ParishDashMenuDataProvider items to menu buttons. Each button has a coloured title, a
 * background image and an icon, and tapping it hands the item to
 * Dashboard_CommonThings.Menu_Content_Handling. The layout and the bind steps differ from the
 * horizontal menu adapter, while the click routing and list handling are the same. The adapter
 * holds the caller's list, so the caller must notify it after changing that list.
 */
package com.raldetra.mandmdemo.Parish;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.Dashboard_CommonThings;
import com.raldetra.mandmdemo.R;

import java.util.List;

public class Menu_Recycler_Adapter extends RecyclerView.Adapter<Menu_Recycler_Adapter.MyViewHolder> {
    Context context;
    List<ParishDashMenuDataProvider> parishDashMenuDataProviderList;

    /**
     * Looks up the four views of parish_menu_itm once per inflated row; the click target is the
     * CoordinatorLayout root container.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView menu_title;
        ImageView menu_icon, menu_btn_bg;
        CoordinatorLayout notif_itm_container;


        public MyViewHolder(View view) {
            super(view);
            notif_itm_container = (CoordinatorLayout) view.findViewById(R.id.notif_itm_container);
            menu_title = (TextView) view.findViewById(R.id.menu_title);
            menu_icon = (ImageView) view.findViewById(R.id.menu_icon);
            menu_btn_bg = (ImageView) view.findViewById(R.id.menu_btn_bg);

        }
    }

    public Menu_Recycler_Adapter(Context context, List<ParishDashMenuDataProvider> parishDashMenuDataProviderList) {
        this.context=context;
        this.parishDashMenuDataProviderList = parishDashMenuDataProviderList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent supplies the
        // layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parish_menu_itm, parent, false);

        return new MyViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ParishDashMenuDataProvider parishDashMenuDataProvider = parishDashMenuDataProviderList.get(position);

        holder.menu_title.setText(parishDashMenuDataProvider.getName());
        // getText_color must be a string Color.parseColor accepts, such as "#FF0000" or
        // "#80FF0000". A null, empty or malformed value throws IllegalArgumentException and the
        // bind fails.
        holder.menu_title.setTextColor(Color.parseColor(parishDashMenuDataProvider.getText_color()));

        // The background image falls back to R.drawable.bg while loading or on failure, separately
        // from the icon's placeholder below.
        Glide.with(context)
                .load(parishDashMenuDataProvider.getButton_bg_image())
                .placeholder(R.drawable.bg)
                .error(R.drawable.bg)
                .into(holder.menu_btn_bg);

        Glide.with(context)
                .load(parishDashMenuDataProvider.getIcon())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.menu_icon);

        // A new Dashboard_CommonThings is created on each bind; the click lambda captures it with
        // the item currently bound to this row.
        final Dashboard_CommonThings dashboard_commonThings=new Dashboard_CommonThings();
        holder.notif_itm_container.setOnClickListener(v -> {
            dashboard_commonThings.Menu_Content_Handling(parishDashMenuDataProvider.getTarget(),parishDashMenuDataProvider.get_id(),context,parishDashMenuDataProvider.getName());
        });
    }
    @Override
    public int getItemCount() {
        // The count comes from the shared list, so the list must not be null when the RecyclerView
        // asks for it.
        return parishDashMenuDataProviderList.size();
    }


}
