/*
 * Binds group rows, each a name and a checkbox, and tracks which group ids are checked. getView
 * inflates a new row on each call and ticks it when the group's selected flag is "1" or its id is
 * already in the selection list. A checkbox listener keeps both the flag and that list in step
 * with the user's choices, and GetSelectedGroupList returns the adapter's own list.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ParishGroupsCustomListAdapter extends ArrayAdapter<ParishGroupsDataProvider> {
    Context context;
    int resource;
    List<ParishGroupsDataProvider> parishGroupsDataProviderList;
    List<String> SelctedGroups;

    /**
     * The selection starts empty and fills as rows are drawn, so a preselected group enters it
     * only after its row has been shown.
     */
    public ParishGroupsCustomListAdapter(Context context, int resource, List<ParishGroupsDataProvider> parishGroupsDataProviderList) {
        super(context, resource,parishGroupsDataProviderList);
        this.context = context;
        this.resource = resource;
        this.parishGroupsDataProviderList=parishGroupsDataProviderList;
        SelctedGroups=new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {



        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(resource,null,false);
        TextView group_name_txt=(TextView)view.findViewById(R.id.grp_txt);
        CheckBox checkbox=(CheckBox)view.findViewById(R.id.group_chkbx);
        final ParishGroupsDataProvider parishGroupsDataProvider=parishGroupsDataProviderList.get(position);

        // A "1" flag both ticks the box and records the id, with no duplicate added.
        if(parishGroupsDataProvider.getSelected().equals("1")){
               checkbox.setChecked(true);
              if(!SelctedGroups.contains(parishGroupsDataProvider.getId())){
                  SelctedGroups.add(parishGroupsDataProvider.getId());
               }
            }
             if(SelctedGroups.contains(parishGroupsDataProvider.getId())){
                checkbox.setChecked(true);
             }
               group_name_txt.setText(parishGroupsDataProvider.getName());

               // Attached after setChecked, so ticking during binding does not fire it.
               checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row's data follows the user's choice, so a redraw keeps an unticked preselection off.
                parishGroupsDataProvider.setSelected(isChecked ? "1" : "0");
                if(isChecked){
                 if(!SelctedGroups.contains(parishGroupsDataProvider.getId())){
                    SelctedGroups.add(parishGroupsDataProvider.getId());
                 }
              }else{
                   if(SelctedGroups.contains(parishGroupsDataProvider.getId())){
                     SelctedGroups.remove(parishGroupsDataProvider.getId());
                 }

              }
           }
        });

           return view;



    }

    /**
     * Returns the live list rather than a copy, so later checkbox changes show up in it.
     */
    public List<String> GetSelectedGroupList(){
        return SelctedGroups;
    }

}
