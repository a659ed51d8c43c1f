package com.raldetra.mandmdemo;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Opens a tapped menu entry: a sub-menu replaces the list in place (Menus.onBackPressed walks back
 * up from it), every other target goes to the dashboards' dispatcher.
 */
public class MenuItemClickListener implements AdapterView.OnItemClickListener {

    Menus menus;
    MenuAdapter mAdapter;

    public MenuItemClickListener(Menus menus, MenuAdapter mAdapter) {
        this.menus = menus;
        this.mAdapter = mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps while the list is pulled past its edge open nothing.
        if (!menus.clickAvailable) {
            return;
        }
        MenuModel model = mAdapter.getItem(position);
        open(String.valueOf(model.getId()), model.getTarget(), model.getText());
    }

    /**
     * Opens the entry behind a tapped search suggestion (content://.../MenuList/<id>).
     */
    public void open(Uri suggestion) {
        Cursor cursor = menus.getContentResolver().query(suggestion, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            open(suggestion.getLastPathSegment(), cursor.getString(cursor.getColumnIndex("target")),
                    cursor.getString(cursor.getColumnIndex("text")));
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    void open(String menu_id, String target, String text) {
        if ((AppController.app_string + "menu").equals(target)) {
            MySQLiteHelper db = new MySQLiteHelper(menus, PrefetchData.DB_PATH);
            db.openDownloadedDatabase(db);
            ArrayList<MenuModel> children = db.getButtons(Integer.parseInt(menu_id));
            db.close();
            Menus.currentIdHoler = Integer.parseInt(menu_id);
            ActiveModels.menu_items = children;
            mAdapter.setAdapater(ActiveModels.menu_items);
            mAdapter.notifyDataSetChanged();
            menus.actionBar.setTitle(text);
        } else {
            new Dashboard_CommonThings().Menu_Content_Handling(target, menu_id, menus.getApplicationContext(), text);
        }
    }
}
