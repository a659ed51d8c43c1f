package com.raldetra.mandmdemo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * One page per child article of an article group menu, titled with the child's text. The
 * children are kept in AppController.articleGroupData_list_id/_text.
 */
public class Article_Group_PagerAdapter extends FragmentStatePagerAdapter {

    public Article_Group_PagerAdapter(FragmentManager fm, int menu_id) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        AppController.articleGroupData_list_id.clear();
        AppController.articleGroupData_list_text.clear();
        MySQLiteHelper helper = new MySQLiteHelper(AppController.getInstance(), PrefetchData.DB_PATH);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT _id, text FROM Menu WHERE parentid=?",
                new String[]{String.valueOf(menu_id)});
        while (cursor.moveToNext()) {
            AppController.articleGroupData_list_id.add(cursor.getInt(0));
            AppController.articleGroupData_list_text.add(cursor.getString(1));
        }
        cursor.close();
        helper.close();
    }

    @Override
    public Fragment getItem(int position) {
        return Article_Group_Fragment.newInstance(AppController.articleGroupData_list_id.get(position));
    }

    @Override
    public int getCount() {
        return AppController.articleGroupData_list_id.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AppController.articleGroupData_list_text.get(position);
    }
}
