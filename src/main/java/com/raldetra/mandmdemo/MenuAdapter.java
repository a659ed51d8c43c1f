package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over one level of the menu tree. getCount and getItem read the list last handed to
 * setAdapater, so Menus can swap levels in place.
 */
public class MenuAdapter extends ArrayAdapter<MenuModel> {

    Context context;
    int resource;
    ArrayList<MenuModel> menu_list;

    public MenuAdapter(Context context, int resource, ArrayList<MenuModel> model) {
        super(context, resource, new ArrayList<MenuModel>());
        this.context = context;
        this.resource = resource;
        this.menu_list = model;
    }

    public void setAdapater(ArrayList<MenuModel> model) {
        this.menu_list = model;
    }

    @Override
    public int getCount() {
        return menu_list == null ? 0 : menu_list.size();
    }

    @Override
    public MenuModel getItem(int position) {
        return menu_list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(resource, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.menu_text);
        title.setText(getItem(position).getText());
        return convertView;
    }
}
