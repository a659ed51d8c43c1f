package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over one level of the menu tree. It keeps its own copy of the rows, so Menus can clear
 * it and hand it the next level through setAdapater, and the search can narrow it in place.
 */
public class MenuAdapter extends ArrayAdapter<MenuModel> {

    Context context;
    int resource;

    public MenuAdapter(Context context, int resource, ArrayList<MenuModel> model) {
        super(context, resource, new ArrayList<MenuModel>(model));
        this.context = context;
        this.resource = resource;
    }

    public void setAdapater(ArrayList<MenuModel> model) {
        clear();
        addAll(model);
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
