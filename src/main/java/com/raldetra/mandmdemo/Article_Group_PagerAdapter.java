/*
 * Loads the child menus of one group once, in the constructor, into the shared AppController id
 * and text lists. It then serves pages from those lists, so count, page id and title all come from
 * the same index.
 */
package com.raldetra.mandmdemo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * One page per child article of an article group menu, titled with the child's text. The
 * children are kept in AppController.articleGroupData_list_id/_text.
 */
public class Article_Group_PagerAdapter extends FragmentStatePagerAdapter {

    public Article_Group_PagerAdapter(FragmentManager fm, int menu_id) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Clearing first keeps a previous group's children from being appended. Because the lists
        // are static, building a new adapter also changes what any existing one returns.
        AppController.articleGroupData_list_id.clear();
        AppController.articleGroupData_list_text.clear();
        MySQLiteHelper helper = new MySQLiteHelper(AppController.getInstance(), PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        for (MenuModel child : helper.getButtons(menu_id)) {
            AppController.articleGroupData_list_id.add(child.getId());
            AppController.articleGroupData_list_text.add(child.getText());
        }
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
