/*
 * Binds a list of ParishDashMenuDataProvider items to horizontal menu rows, each showing a title
 * and an icon. Tapping a row passes the item's target, id, the context and its name to
 * Dashboard_CommonThings.Menu_Content_Handling, which handles what opens. The adapter keeps the
 * caller's list reference rather than a copy of its own. Changes to that list therefore show only
 * after the caller notifies the adapter.
 */
package com.raldetra.mandmdemo.Parish;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldetra.mandmdemo.Dashboard_CommonThings;
import com.raldetra.mandmdemo.R;

import java.util.List;

public class Horizontal_Menu_Recycler_Adapter extends RecyclerView.Adapter<Horizontal_Menu_Recycler_Adapter.MyViewHolder> {
    Context context;
    List<ParishDashMenuDataProvider>parishDashMenuDataProviderList;
    /**
     * Looks up the three views of parish_horizontal_menu_itm once per inflated row, so rebinding
     * does not search again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView horizontal_menu_title;
        ImageView horizontal_menu_icon;
        LinearLayout notif_itm_container;


        public MyViewHolder(View view) {
            super(view);
            notif_itm_container = (LinearLayout) view.findViewById(R.id.notif_itm_container);
            horizontal_menu_title = (TextView) view.findViewById(R.id.horizontal_menu_title);
            horizontal_menu_icon = (ImageView) view.findViewById(R.id.horizontal_menu_icon);

        }
    }

    public Horizontal_Menu_Recycler_Adapter(Context context, List<ParishDashMenuDataProvider> parishDashMenuDataProviderList) {
        this.context=context;
        this.parishDashMenuDataProviderList = parishDashMenuDataProviderList;

    }

    @Override
    public Horizontal_Menu_Recycler_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row's XML layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parish_horizontal_menu_itm, parent, false);

        return new Horizontal_Menu_Recycler_Adapter.MyViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(Horizontal_Menu_Recycler_Adapter.MyViewHolder holder, int position) {
        final ParishDashMenuDataProvider parishDashMenuDataProvider = parishDashMenuDataProviderList.get(position);

        holder.horizontal_menu_title.setText(parishDashMenuDataProvider.getName());

        // Glide shows the placeholder while loading and on failure. Loading into a recycled icon
        // view cancels that view's earlier request.
        Glide.with(context)
                .load(parishDashMenuDataProvider.getIcon())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.horizontal_menu_icon);

        // A new Dashboard_CommonThings is made on every bind. The lambda captures it with this
        // item, so a click acts on whichever item was bound to the row last.
        final Dashboard_CommonThings dashboard_commonThings=new Dashboard_CommonThings();
        holder.notif_itm_container.setOnClickListener(v -> {
            dashboard_commonThings.Menu_Content_Handling(parishDashMenuDataProvider.getTarget(),parishDashMenuDataProvider.get_id(),context,parishDashMenuDataProvider.getName());
        });
    }
    @Override
    public int getItemCount() {
        return parishDashMenuDataProviderList.size();
    }


}
