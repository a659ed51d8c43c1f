/*
 * Runs PrefetchData against the StandIn server, which serves JSON built by content(), then checks
 * what the run leaves behind: the dashboard setting in the content database, shared preferences,
 * AppUtils flags and the broadcast sent to Flash. prefetch starts the task with throwaway views,
 * then idles the main looper and polls until a broadcast appears. It clears that broadcast, so a
 * later call in the same test sees only its own. Tests swap the served content with
 * server.content, which the server picks up on its next request.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content download against the stand-in: the database, the prefs and the broadcasts for Flash. */
@RunWith(RobolectricTestRunner.class)
public class PrefetchDataTest {

    /**
     * A minimal payload: app id, updatetime, a background URL and the contact privilege, one
     * settings row naming the dashboard type, and one Dashboard entry.
     */
    static String content(String appid, String updatetime, String dashboard) {
        return "{\"appid\":\"" + appid + "\",\"updatetime\":\"" + updatetime + "\",\"store_version\":\"1.0\","
                + "\"settings\":{\"background\":\"https://admin.example/files/bg.png\",\"add_contact_privilege\":\"true\"},"
                + "\"tables\":{\"settings\":[{\"_id\":\"0\",\"name\":\"dashboard\",\"value\":\"" + dashboard + "\"}],"
                + "\"Dashboard\":[{\"_id\":1,\"name\":\"News\",\"target\":\"message\",\"sort_order\":1}]}}";
    }

    @Rule
    public StandIn server = new StandIn(content("demo", "2026-12-01T09:00:00", "grid_two"));

    Application app = RuntimeEnvironment.getApplication();
    AppUtils utils = new AppUtils(app);

    /** Runs a PrefetchData as Flash starts it and returns the broadcast it sends Flash. */
    Intent prefetch(String updateType) throws InterruptedException {
        LinearLayout progressLayout = new LinearLayout(app);
        // "11" and "Title" come back as the broadcast's menu_id and title on a pushed update.
        new PrefetchData(app, updateType, "11", "160", "Title", new TextView(app), new ProgressBar(app), new ProgressBar(app),
                progressLayout, new TextView(app), new TextView(app)).execute();
        String action = app.getPackageName() + ".DISPLAY_MESSAGE";
        // Up to 400 rounds of 50 ms (about 20 s), idling the main looper each round so that work
        // posted to it can send the broadcast.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            if (!sent.isEmpty()) {
                assertEquals(action, sent.get(0).getAction());
                Intent intent = sent.get(0);
                // Clearing keeps the next prefetch call from returning this broadcast again.
                shadowOf(app).clearBroadcastIntents();
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no broadcast");
    }

    String dashboardType() {
        // A new helper opened and closed for each read, so it reflects the latest download.
        MySQLiteHelper db = new MySQLiteHelper(app, PrefetchData.DB_PATH);
        db.openDownloadedDatabase(db);
        String type = db.getDashboardItems("dashboard");
        db.close();
        return type;
    }

    @Test
    public void downloadStoresTheContentAndItsSettingsThenFinishes() throws Exception {
        // A null update type is the ordinary download.
        assertTrue(prefetch(null).hasExtra("loadingfinish"));
        assertEquals("grid_two", dashboardType());
        assertEquals("https://admin.example/files/bg.png", app.getSharedPreferences("background", 0).getString("background", null));
        assertEquals("2026-12-01T09:00:00", app.getSharedPreferences("indigo", 0).getString("updatetime", null));
        assertEquals("true", utils.Get_add_contact_privilege());
        // Right after a full download, no update is pending.
        assertEquals("0", utils.getUpdate());
    }

    @Test
    public void newerContentSetsTheUpdateFlagAndSyncNowDownloadsIt() throws Exception {
        prefetch(null);
        // Marking the database as downloaded makes the next run only compare updatetime: the newer
        // time sets the update flag to "1", but the stored dashboard stays grid_two.
        utils.setDB_downloadStatus("1");
        server.content(content("demo", "2026-12-02T09:00:00", "list_left"));
        assertTrue(prefetch(null).hasExtra("loadingfinish"));
        assertEquals("1", utils.getUpdate());
        assertEquals("grid_two", dashboardType());

        // With the update-now flag set, the next run downloads the newer content and resets the
        // flag to "0".
        utils.setUpdateNow("1");
        assertTrue(prefetch(null).hasExtra("loadingfinish"));
        assertEquals("list_left", dashboardType());
        assertEquals("0", utils.getUpdate());
    }

    @Test
    public void aPushedUpdateDownloadsAndNamesItsTarget() throws Exception {
        // A pushed update of type "menu" names its type, menu id and title in the broadcast.
        Intent sent = prefetch("menu");
        assertEquals("menu", sent.getStringExtra("updatedType"));
        assertEquals("11", sent.getStringExtra("menu_id"));
        assertEquals("Title", sent.getStringExtra("title"));
    }

    @Test
    public void failuresSendTheBroadcastFlashHandlesForThem() throws Exception {
        // A different appid gives Unauthorized, unparsable JSON such as "{" gives ErrorResponse,
        // and empty tables give the no_items_msg message.
        server.content(content("another-app", "1", "grid_two"));
        assertTrue(prefetch(null).hasExtra("Unauthorized"));
        server.content("{");
        assertTrue(prefetch(null).hasExtra("ErrorResponse"));
        server.content("{\"appid\":\"demo\",\"updatetime\":\"1\",\"tables\":{}}");
        assertEquals(app.getString(R.string.no_items_msg), prefetch(null).getStringExtra("message"));
    }
}
