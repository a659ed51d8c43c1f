package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import com.raldetra.mandmdemo.Group_Profile.Group_Profile;
import com.raldetra.mandmdemo.Yamapraarthanakal.YamaPrarthanakalActivity;
import com.raldetra.mandmdemo.Youtube.YoutubePlayerActivity;

import java.util.ArrayList;

/**
 * What every dashboard shares: the action bar, the entries from the content database, the one
 * dispatcher that opens an entry's target, the options menu (search) and back.
 */
public class Dashboard_CommonThings {

    /** The context of the last dashboard or dispatch; screens show their messages with it. */
    public static Context context;
    /** Set once a screen was opened from a dashboard entry; null when opened from elsewhere. */
    public static Context out_context;
    /** Title of the dashboard entry whose menu was opened (the root title of Menus). */
    public static String chosenmenu_dashboard = "";

    public Dashboard_CommonThings() {
    }

    public static void setActionBar(Activity activity, ActionBar actionBar, String appname) {
        context = activity.getApplicationContext();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(appname);
    }

    /**
     * The dashboard entries of the content database in sort order. kind names the layout family
     * ("grid", "list", "list_left", "list_right"); every family shows the same entries.
     */
    public static ArrayList<Dash_Model> Dashboard_contents(Activity activity, String kind) {
        context = activity.getApplicationContext();
        ArrayList<Dash_Model> dashboard_icons = new ArrayList<>();
        MySQLiteHelper helper = new MySQLiteHelper(activity, PrefetchData.DB_PATH);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.query("Dashboard", null, null, null, null, null, "sort_order asc");
            while (cursor.moveToNext()) {
                Dash_Model model = new Dash_Model();
                model.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                model.setText(cursor.getString(cursor.getColumnIndex("name")));
                model.setTarget(cursor.getString(cursor.getColumnIndex("target")));
                model.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                model.setText_color(cursor.getString(cursor.getColumnIndex("text_color")));
                model.setButton_bg_image(cursor.getString(cursor.getColumnIndex("button_bg_image")));
                dashboard_icons.add(model);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            helper.close();
        }
        return dashboard_icons;
    }

    /**
     * Opens the screen of a target (AppController.app_string + the target's name) with the extras
     * that screen reads. ctx is usually the application context, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public void Menu_Content_Handling(String target, String id, Context ctx, String title) {
        context = ctx;
        out_context = ctx;
        String kind = target == null ? "" : target;
        if (kind.startsWith(AppController.app_string)) {
            kind = kind.substring(AppController.app_string.length());
        }
        Intent intent;
        switch (kind) {
            case "html":
            case "url":
            case "web_view":
                intent = new Intent(ctx, WebActivity.class);
                String url = kind.equals("html") ? getUrl(ctx, id, false) : getUrl(ctx, id, true);
                if (url != null) {
                    intent.putExtra("url", url);
                }
                break;
            case "menu":
                chosenmenu_dashboard = title;
                intent = new Intent(ctx, Menus.class);
                intent.putExtra("id", id);
                intent.putExtra("dashboard", "dashboard");
                intent.putExtra("target", target);
                break;
            case "gallery":
                intent = new Intent(ctx, Gallery.class);
                intent.putExtra("id", id);
                intent.putExtra("dashboard", true);
                break;
            case "special_profile":
                intent = new Intent(ctx, SpecialProfile.class);
                intent.putExtra("id", id);
                intent.putExtra("dashboard", true);
                break;
            case "contacts":
                intent = new Intent(ctx, Contacts.class);
                intent.putExtra("id", id);
                intent.putExtra("dashboard", true);
                break;
            case "message":
                intent = new Intent(ctx, Messages.class);
                break;
            case "magazine":
                intent = new Intent(ctx, Magazine.class);
                intent.putExtra("id", id);
                break;
            case "article_group":
                intent = new Intent(ctx, Article_Group.class);
                intent.putExtra("id", parseId(id));
                break;
            case "group_profile":
                intent = new Intent(ctx, Group_Profile.class);
                intent.putExtra("id", parseId(id));
                break;
            case "disclaimer":
                intent = new Intent(ctx, Disclaimer_Click.class);
                break;
            case "youtube":
                intent = new Intent(ctx, YoutubePlayerActivity.class);
                intent.putExtra("video_code", getUrl(ctx, id, true));
                break;
            case "yama_prarthanakal":
                intent = new Intent(ctx, YamaPrarthanakalActivity.class);
                break;
            default:
                no_item_msg(ctx, "No items found");
                return;
        }
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The "url" of a menu entry: from its link (url, web_view, youtube) or its web view (html). */
    private static String getUrl(Context ctx, String id, boolean link) {
        MySQLiteHelper helper = new MySQLiteHelper(ctx, PrefetchData.DB_PATH);
        helper.openDownloadedDatabase(helper);
        String url = null;
        Cursor cursor = link ? helper.getLink(parseId(id)) : helper.getWebview(parseId(id));
        if (cursor != null && cursor.moveToFirst()) {
            url = cursor.getString(cursor.getColumnIndex("url"));
        }
        helper.close();
        return url;
    }

    /** The dashboards' options menu (activity_main_actions): search over the entries shown. */
    public boolean Handle_Clicks(MenuItem item, Activity activity, RelativeLayout root, AbsListView list, String flag) {
        if (item.getItemId() == R.id.search_view) {
            search_implementation(activity, item, root, list, flag);
            return true;
        }
        return false;
    }

    /**
     * Opens the search field of the item and narrows the list to the rows whose text contains
     * the query. An ArrayAdapter is narrowed in place (the list the screen reads its taps from
     * narrows with it) and is whole again when the query is emptied (as closing the search does);
     * other adapters filter themselves.
     */
    public static void search_implementation(final Activity activity, MenuItem item, RelativeLayout root,
                                             final AbsListView list, String flag) {
        context = activity.getApplicationContext();
        SearchView searchView = (SearchView) item.getActionView();
        if (searchView == null) {
            searchView = new SearchView(activity);
            item.setActionView(searchView);
        }
        item.expandActionView();
        searchView.setIconified(false);
        final ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }
        final ArrayList<Object> all = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            all.add(adapter.getItem(i));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return onQueryTextChange(query);
            }

            @Override
            @SuppressWarnings("unchecked")
            public boolean onQueryTextChange(String newText) {
                String query = newText.toLowerCase();
                // While a query narrows the list, back leaves the screen instead of walking the menu tree.
                AppController.normal_search = query.isEmpty() ? 0 : 1;
                if (adapter instanceof ArrayAdapter) {
                    ArrayAdapter<Object> arrayAdapter = (ArrayAdapter<Object>) adapter;
                    arrayAdapter.clear();
                    for (Object row : all) {
                        if (rowText(row).toLowerCase().contains(query)) {
                            arrayAdapter.add(row);
                        }
                    }
                } else if (adapter instanceof Filterable) {
                    ((Filterable) adapter).getFilter().filter(newText);
                }
                return true;
            }
        });
    }

    private static String rowText(Object row) {
        String text = String.valueOf(row);
        if (row instanceof Dash_Model) {
            text = ((Dash_Model) row).getText();
        } else if (row instanceof MenuModel) {
            text = ((MenuModel) row).getText();
        }
        return text == null ? "" : text;
    }

    /** Back on a dashboard leaves the app to the home screen. */
    public void backpressed_Actions(Context ctx) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(home);
    }

    public static void no_item_msg(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
