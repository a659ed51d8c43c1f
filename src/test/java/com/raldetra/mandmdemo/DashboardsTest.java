/*
 * Checks the plain dashboard screens and the shared target dispatcher against two Dashboard
 * entries written before each test: a menu entry with red text and sort 2, and a url entry with no
 * text colour and sort 1. open builds a screen, idles the main looper and returns the first
 * AbsListView found depth-first in its window. extras flattens an intent's extras into sorted
 * key=value text, so a whole bundle is compared as one string.
 * Dashboard_CommonThings.Menu_Content_Handling is called directly for each target, and the test
 * checks the started class, the extras and the NEW_TASK flag.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.raldetra.mandmdemo.Group_Profile.Group_Profile;
import com.raldetra.mandmdemo.Parish.Parish_DashBoard;
import com.raldetra.mandmdemo.Yamapraarthanakal.YamaPrarthanakalActivity;
import com.raldetra.mandmdemo.Youtube.YoutubePlayerActivity;

import java.lang.reflect.Field;
import java.util.TreeSet;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;
import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {

    /**
     * Each type names its screen. Dropping dashboard_ and the underscores from the class's
     * lower-cased simple name must give the type without underscores, for example grid_two and
     * Dashboard_Grid_Two.
     */
    static final String[] PLAIN_TYPES = {"block_one", "block_two", "block_three", "block_four", "block_five",
            "block_six", "block_seven", "center_list", "circle_list", "gallery_list", "gallery_two",
            "grid_two_nomargin", "left_second", "left_third", "right_second", "right_third", "grid_two",
            "grid_three", "grid_two_magazine", "list_left", "list_right", "list_magazine"};

    Application app;

    @Before
    public void content() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Targets carry AppController.app_string as a prefix. The Link and Webview rows both
        // belong to menu 7 but hold different URLs, so the dispatcher test can tell which table
        // each target reads.
        new TestContent()
                .row("Dashboard", "_id", 7, "name", "Parish news", "target", AppController.app_string + "menu",
                        "sort_order", 2, "icon", "null", "text_color", "#FF0000")
                .row("Dashboard", "_id", 8, "name", "Our site", "target", AppController.app_string + "url",
                        "sort_order", 1, "icon", "null", "text_color", "null")
                .row("Link", "menu_id", 7, "url", "https://site.example/link")
                .row("Webview", "menu_id", 7, "url", "https://site.example/page")
                .write();
    }

    @Test
    public void eachPlainDashboardOpensFromItsTypeAndShowsTheEntriesInOrder() {
        for (String type : PLAIN_TYPES) {
            Class<?> screen = new DashBoard_Select().DashBoard_Activity(type);
            assertEquals(type, type.replace("_", ""),
                    screen.getSimpleName().toLowerCase().replace("dashboard_", "").replace("_", ""));
            AbsListView list = open(screen);
            assertEquals(type, 2, list.getAdapter().getCount());
            // Rows come out by sort_order, so the url entry comes before the menu entry. Its text
            // colour "null" shows as white, and "#FF0000" shows as red.
            TextView first = firstText(list.getAdapter().getView(0, null, list));
            TextView second = firstText(list.getAdapter().getView(1, null, list));
            assertEquals(type, "Our site", first.getText().toString());
            assertEquals(type, Color.WHITE, first.getCurrentTextColor());
            assertEquals(type, "Parish news", second.getText().toString());
            assertEquals(type, Color.RED, second.getCurrentTextColor());
        }
        // Banner and parish types map to their own classes, and an unknown type falls back to
        // Dashboard_Grid_Two.
        assertEquals(Parish_DashBoard.class, new DashBoard_Select().DashBoard_Activity("parish"));
        assertEquals(Dashboard_List_Right_Banner.class, new DashBoard_Select().DashBoard_Activity("list_right_banner"));
        assertEquals(Dashboard_Grid_Two.class, new DashBoard_Select().DashBoard_Activity("no_such_type"));
    }

    @Test
    public void aTapOpensTheEntryUnlessOverScrolledAndBackLeavesForHome() throws Exception {
        AbsListView list = open(Dashboard_List_Left.class);
        // The list's touch listener is the over-scroll decorator. Its private mUpdateListener,
        // read by reflection, is the listener that tracks the over-scroll offset.
        IOverScrollDecor decor = (IOverScrollDecor) shadowOf(list).getOnTouchListener();
        Field field = OverScrollBounceEffectDecoratorBase.class.getDeclaredField("mUpdateListener");
        field.setAccessible(true);
        IOverScrollUpdateListener overScroll = (IOverScrollUpdateListener) field.get(decor);

        // An update with state 1 and offset 40 marks the list as over-scrolled, so a tap on
        // position 1, the menu entry, starts nothing. The update back to 0 makes taps work again.
        overScroll.onOverScrollUpdate(decor, 1, 40f);
        list.performItemClick(null, 1, 1);
        assertNull(shadowOf(app).getNextStartedActivity());

        overScroll.onOverScrollUpdate(decor, 0, 0f);
        list.performItemClick(null, 1, 1);
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(Menus.class.getName(), menu.getComponent().getClassName());
        assertEquals("dashboard=dashboard id=7 target=" + AppController.app_string + "menu title=Parish news",
                extras(menu));

        ((Activity) list.getContext()).onBackPressed();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aRecycledGridThreeCellShowsTheIconOfItsNewEntry() throws Exception {
        // The first entry's icon is the string null and the second is a URL. Cell 0 hides its icon
        // view, and when that cell is recycled for entry 1 it must show the icon again.
        new TestContent()
                .row("Dashboard", "_id", 1, "name", "No icon", "target", "menu", "sort_order", 1, "icon", "null")
                .row("Dashboard", "_id", 2, "name", "Icon", "target", "menu", "sort_order", 2,
                        "icon", "https://admin.example/files/icon.png")
                .write();
        AbsListView grid = open(Dashboard_Grid_Three.class);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, cell, grid).findViewById(R.id.icon).getVisibility());
    }

    @Test
    public void theUpdatePromptsSyncNowStartsFlash() {
        // An update flag of "1" makes the screen prompt when it opens. The positive button starts
        // Flash and stores update-now as "1".
        new AppUtils(app).setUpdate("1");
        AbsListView list = open(DashBoard_Block_Two.class);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent flash = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Flash.class.getName(), flash.getComponent().getClassName());
        assertEquals("1", new AppUtils(app).getUpdateNow());
    }

    @Test
    public void theDispatcherOpensEveryTargetWithTheExtrasItsScreenReads() {
        // Each case holds a target suffix, the expected screen and its extras as flattened by
        // extras. Non-String values show their type, so id=(Integer)7 marks a screen that receives
        // an int. The html target reads the Webview URL, while url, web_view and youtube read the
        // Link URL.
        Object[][] cases = {
                {"html", WebActivity.class, "title=T url=https://site.example/page"},
                {"url", WebActivity.class, "title=T url=https://site.example/link"},
                {"web_view", WebActivity.class, "title=T url=https://site.example/link"},
                {"menu", Menus.class, "dashboard=dashboard id=7 target=" + AppController.app_string + "menu title=T"},
                {"gallery", Gallery.class, "dashboard=(Boolean)true id=7 title=T"},
                {"special_profile", SpecialProfile.class, "dashboard=(Boolean)true id=7 title=T"},
                {"contacts", Contacts.class, "dashboard=(Boolean)true id=7 title=T"},
                {"message", Messages.class, "title=T"},
                {"magazine", Magazine.class, "id=7 title=T"},
                {"article_group", Article_Group.class, "id=(Integer)7 title=T"},
                {"group_profile", Group_Profile.class, "id=(Integer)7 title=T"},
                {"disclaimer", Disclaimer_Click.class, "title=T"},
                {"youtube", YoutubePlayerActivity.class, "title=T video_code=https://site.example/link"},
                {"yama_prarthanakal", YamaPrarthanakalActivity.class, "title=T"},
        };
        for (Object[] c : cases) {
            // The application context is passed, not an activity, and that is why every start must
            // carry FLAG_ACTIVITY_NEW_TASK.
            new Dashboard_CommonThings().Menu_Content_Handling(AppController.app_string + c[0], "7", app, "T");
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), intent.getComponent().getClassName());
            assertEquals((String) c[0], c[2], extras(intent));
            assertTrue((String) c[0], (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // A target without the app_string prefix starts nothing.
        new Dashboard_CommonThings().Menu_Content_Handling("no_such_target", "7", app, "T");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private AbsListView open(Class<?> screen) {
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the window holds no AbsListView.
        return find(activity.getWindow().getDecorView(), AbsListView.class);
    }

    private static String extras(Intent intent) {
        Bundle bundle = intent.getExtras();
        StringBuilder out = new StringBuilder();
        // The TreeSet fixes the key order. A String value prints bare, and any other value gets
        // its simple class name in parentheses, as in dashboard=(Boolean)true.
        for (String key : new TreeSet<>(bundle.keySet())) {
            Object value = bundle.get(key);
            out.append(out.length() > 0 ? " " : "").append(key).append('=')
                    .append(value instanceof String ? "" : "(" + value.getClass().getSimpleName() + ")").append(value);
        }
        return out.toString();
    }

    private static TextView firstText(View row) {
        return find(row, TextView.class);
    }

    /**
     * Searches depth-first: the view itself is tested first, then each child in index order, and
     * the first match is returned, or null if nothing matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
