/*
 * Drives the parish dashboard under Robolectric. Before each test a content database is written
 * with two banners, ten dashboard entries and seven stored messages, and the StandIn rule serves
 * eight messages. Each test opens the screen through DashBoard_Select. It reads the recyclers by
 * counting their adapter items and binding single positions into fresh view holders with row and
 * count. waitFor lets the main looper and real time run until the background loads have filled a
 * list. Some tests stop the rule's server to reach the stored fallback, or start a second StandIn
 * on stubs/content.json.
 */
package com.raldetra.mandmdemo;

import static com.raldetra.mandmdemo.TestSteps.shown;
import static com.raldetra.mandmdemo.TestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldetra.mandmdemo.Yamapraarthanakal.YamaPrarthanakalActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ParishTest {
    @Rule
    public StandIn server = new StandIn(messages(8, "Server message "));
    Application app;

    @Before
    public void content() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestContent content = new TestContent()
                .row("banners", "image", "https://admin.appportal.example/files/banner1.png", "sort", "1")
                .row("banners", "image", "https://admin.appportal.example/files/banner2.png", "sort", "2");
        // Ten entries with sort_order 1 to 10 let the test check the split between the horizontal
        // strip and the grid below it.
        for (int i = 1; i <= 10; i++) {
            content.row("Dashboard", "_id", i, "name", "Menu " + i, "icon", "", "target", "menu", "sort_order", i,
                    "button_bg_image", "", "text_color", "#FFFFFF");
        }
        // Stored messages, read only when the server request fails.
        for (int i = 1; i <= 7; i++) {
            content.row("Message", "_id", i, "heading", "Stored message " + i, "description", "Text " + i,
                    "date", "09:30PM 12/25/2023", "image", "");
        }
        content.write();
    }

    static String messages(int count, String heading) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            rows.append(i > 1 ? "," : "").append("{\"_id\": ").append(i).append(", \"heading\": \"").append(heading).append(i)
                    .append("\", \"description\": \"Text\", \"date\": \"09:30PM 12/25/2023\", \"image\": \"\"}");
        }
        return "{\"appid\": \"demo\", \"updatetime\": \"1\", \"tables\": {\"Message\": [" + rows + "]}}";
    }

    Activity openFromItsType() {
        // DashBoard_Select maps the dashboard type "parish" to its activity class; setup() runs
        // the activity through create, start and resume.
        Class<? extends Activity> screen = new DashBoard_Select().DashBoard_Activity("parish");
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Row position of the recycler as its adapter binds it. */
    static View row(Activity screen, int recycler, int position) {
        RecyclerView list = screen.findViewById(recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating a holder for the item's view type and binding it gives the row as the adapter
        // fills it, whether or not that position has been laid out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Text of one TextView inside the bound row at that position.
     */
    static String row(Activity screen, int recycler, int position, int textId) {
        return ((TextView) row(screen, recycler, position).findViewById(textId)).getText().toString();
    }

    /**
     * Counts adapter items, not the children currently on screen.
     */
    static int count(Activity screen, int recycler) {
        return ((RecyclerView) screen.findViewById(recycler)).getAdapter().getItemCount();
    }

    @Test
    public void dashboardShowsBannersFiveServerNotificationsAndSixPlusRestMenus() throws Exception {
        Activity dashboard = openFromItsType();
        ViewPager banners = dashboard.findViewById(R.id.banner_viewPager);
        assertEquals(2, banners.getAdapter().getCount());
        // Six rows are five messages plus the "More.." entry at position 5.
        waitFor(() -> count(dashboard, R.id.notification_recycler) == 6);
        assertEquals("Server message 1", row(dashboard, R.id.notification_recycler, 0, R.id.msg_title));
        assertEquals("More..", row(dashboard, R.id.notification_recycler, 5, R.id.msg_title));
        // Tapping a message opens a dialog carrying its title; tapping "More.." starts the
        // Messages screen instead.
        row(dashboard, R.id.notification_recycler, 0).performClick();
        assertEquals("Server message 1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.diag_msg_title)).getText().toString());
        row(dashboard, R.id.notification_recycler, 5).performClick();
        assertEquals(Messages.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The ten entries split six into the horizontal strip and four into the grid, so the grid
        // starts at Menu 7.
        assertEquals(6, count(dashboard, R.id.horizontal_menu_recycler));
        assertEquals("Menu 6", row(dashboard, R.id.horizontal_menu_recycler, 5, R.id.horizontal_menu_title));
        assertEquals(4, count(dashboard, R.id.menu_recycler));
        assertEquals("Menu 7", row(dashboard, R.id.menu_recycler, 0, R.id.menu_title));
        // The banner pager advances to page 1 on its own as time passes.
        waitFor(() -> banners.getCurrentItem() == 1);
    }

    @Test
    public void withTheServerFailingTheStoredMessagesShow() throws Exception {
        // Stopping the rule's server before the screen opens makes the load fail, so the seven
        // stored messages fill the list, highest id first.
        server.after();
        Activity dashboard = openFromItsType();
        waitFor(() -> count(dashboard, R.id.notification_recycler) == 6);
        assertEquals("Stored message 7", row(dashboard, R.id.notification_recycler, 0, R.id.msg_title));
        assertEquals("More..", row(dashboard, R.id.notification_recycler, 5, R.id.msg_title));
    }

    @Test
    public void aRecycledNotificationWithoutAPictureDropsTheEarlierOne() throws Exception {
        server.after();
        StandIn stubs = new StandIn(); // stubs/content.json: "Welcome" without a picture, then "Christmas mass" with one
        stubs.before();
        // The finally block stops the second server even when an assertion fails.
        try {
            Activity dashboard = openFromItsType();
            waitFor(() -> count(dashboard, R.id.notification_recycler) == 3);
            RecyclerView list = dashboard.findViewById(R.id.notification_recycler);
            // One holder is bound to position 1, then rebound to position 0, as when the list
            // recycles a row; the picture must load first (no longer empty and not the
            // notification_01 placeholder).
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            ImageView picture = holder.itemView.findViewById(R.id.msg_img);
            list.getAdapter().bindViewHolder(holder, 1);
            waitFor(() -> picture.getDrawable() != null && shown(picture) != R.drawable.notification_01);
            list.getAdapter().bindViewHolder(holder, 0);
            assertNull(picture.getDrawable());
        } finally {
            stubs.after();
        }
    }

    @Test
    public void theBundledPageOpensFromItsTarget() throws Exception {
        // The dispatcher only starts an activity for target yama_prarthanakal; the test takes that
        // intent and builds the screen from it.
        new Dashboard_CommonThings().Menu_Content_Handling("yama_prarthanakal", "1", app, "Prayers");
        Intent page = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(YamaPrarthanakalActivity.class, page).setup().get();
        WebView web = screen.findViewById(R.id.cordova_webview);
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
        // The bundled page must exist in the assets and hold at least one byte.
        assertTrue(app.getAssets().open("www/index.html").read() > 0);
    }
}
