/*
 * Launches Flash the way the launcher does and follows it until the next real screen starts, while
 * a StandIn rule serves the CONTENT JSON with a store_version filled in by format. freshStart
 * resets first_time, deletes the database file and grants storage permission before each test, so
 * a launch has no stored content unless the test writes some. nextStarted and waitFor both idle
 * the main looper and poll every 50 ms, up to 300 times, because download results and dialogs
 * arrive from other threads. The tests cover the online path, the two offline paths, a server
 * error, a newer store version and a denied permission.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The launch path of Flash, from the launcher to the dashboard of the content's type. */
@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    /**
     * The settings row picks the list_right dashboard and one Dashboard row is included. Each test
     * fills in the %s with its store version.
     */
    private static final String CONTENT = "{\"appid\": \"demo\", \"updatetime\": \"2026-12-01T09:00:00\","
            + " \"store_version\": \"%s\", \"tables\": {"
            + "\"settings\": [{\"_id\": \"0\", \"name\": \"dashboard\", \"value\": \"list_right\"}],"
            + "\"Dashboard\": [{\"_id\": 1, \"name\": \"News\", \"target\": \"message\", \"sort_order\": 1}]}}";

    @Rule
    public StandIn server = new StandIn(String.format(CONTENT, "1.0"));

    private final Application app = RuntimeEnvironment.getApplication();
    private final File database = new File(PrefetchData.DB_PATH + PrefetchData.DB_NAME);

    @Before
    public void freshStart() {
        AppController.first_time = 1;
        database.delete();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Flash launch() {
        // Checks that the manifest's launcher entry is Flash, then builds Flash from that same
        // intent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Flash.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Flash.class, launcher).setup().get();
    }

    /** Lets the app run until it starts an activity (other than the permission prompt). */
    private Intent nextStarted() throws InterruptedException {
        // Up to 300 tries 50 ms apart give about fifteen seconds. Permission-request intents are
        // skipped, so only a screen start counts.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity was started");
    }

    private <T> T waitFor(java.util.function.Supplier<T> found) throws InterruptedException {
        // Same polling as nextStarted, but it waits for any value that is not null.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("it never came");
    }

    private void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void theLauncherDownloadsTheContentAndOpensTheDashboardOfItsType() throws Exception {
        // A successful download creates the database file and stores the content's updatetime in
        // the indigo preferences.
        launch();
        assertEquals(Dashboard_List_Right.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(database.exists());
        assertEquals("2026-12-01T09:00:00", app.getSharedPreferences("indigo", 0).getString("updatetime", null));
    }

    @Test
    public void offlineWithAStoredDatabaseOpensItsDashboard() throws Exception {
        // A stored database of type grid_three, with first_time "0" in preferences, lets the app
        // open its dashboard offline.
        new TestContent().row("settings", "_id", "0", "name", "dashboard", "value", "grid_three").write();
        app.getSharedPreferences("indigo", 0).edit().putString("first_time", "0").commit();
        offline();
        launch();
        assertEquals(Dashboard_Grid_Three.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineOnFirstUseOffersTheNetworkSettings() throws Exception {
        // Offline on first use, the positive answer opens the system settings.
        offline();
        launch();
        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("You are not connected to internet. Go to network settings?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void aServerErrorOffersRetryWhichStartsAgain() throws Exception {
        // A body that is not the expected JSON brings up a dialog with skip hidden, and retry
        // starts Flash again.
        server.content("the server fails");
        launch();
        android.app.Dialog dialog = waitFor(ShadowDialog::getLatestDialog);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_skip).getVisibility());
        dialog.findViewById(R.id.btn_retry).performClick();
        assertEquals(Flash.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewerStoreVersionShowsTheUpdateDialogWhoseCancelGoesOn() throws Exception {
        // Serving store_version 1.1 makes Flash show the update message, and cancelling goes on to
        // the dashboard.
        server.content(String.format(CONTENT, "1.1"));
        launch();
        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(app.getString(R.string.new_onlineversion_msg), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Dashboard_List_Right.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aDeniedStoragePermissionExplainsAndAsksAgain() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Flash flash = launch();
        String[] asked = waitFor(() -> shadowOf(flash).getLastRequestedPermission()).requestedPermissions;
        // Every asked permission is reported denied. The explanation dialog's positive button must
        // then make a new request, which shows up as a different last-requested object.
        flash.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This app needs storage permissions.", shadowOf(dialog).getMessage());
        Object first = shadowOf(flash).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(flash).getLastRequestedPermission());
    }
}
